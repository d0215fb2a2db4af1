/*
 * Feeds WeChat answers to HBWXEntryActivity and HBWXPayEntryActivity as intents with the SDK's
 * extras, then checks the sign-in request, stored member flags, toasts, MobclickAgent events and
 * the ad switch. signIn serves one scripted body from a MockWebServer bound to the host and port
 * of the app's baseUrl and starts the entry activity with a successful auth result. It waits for
 * the request, then alternately sleeps and idles the main looper until the login event is
 * recorded, giving up after 100 rounds of 50 ms, about five seconds. setUp clears recorded events
 * before every test.
 */
package com.calvidex.cnframework.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.ads.AdConfig;
import core.framework.app.AppHolder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answers as its SDK hands them to the entry activities; the sign-in service is a local
 * stand-in listening at the app's baseUrl setting. The SDK's classes carry no stack map frames,
 * which the JVM's verifier wants: Robolectric's instrumentation adds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WXResultTest {

    /**
     * Static, so the java.vm.name swap happens only for the first test the class runs.
     */
    private static boolean mainThreadAnswers;

    @Before
    public void setUp() throws Exception {
        MobclickAgent.recordedEvents.clear();
        // Retrofit hands answers to the main thread, as the app expects, only on Android's VM,
        // which it tells by java.vm.name once; OkHttp (which reads the same name) keeps its JVM
        // platform.
        if (!mainThreadAnswers) {
            mainThreadAnswers = true;
            // OkHttp's platform is loaded first, while the real name is still set, so it is chosen
            // before the property changes.
            okhttp3.internal.platform.Platform.Companion.get();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } finally {
                // Restored in finally, so later code sees the real name even if loading the class
                // fails.
                System.setProperty("java.vm.name", vm);
            }
        }
    }

    /** The intent WeChat sends back: the answer's bundle plus the SDK's token and checksum. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 638067200;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
    }

    private static RecordedRequest signIn(String answer) throws Exception {
        URL baseUrl = new URL(AppHolder.INSTANCE.getConfig().getBaseUrl());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(answer));
            // Binding to baseUrl's own host and port makes the app's configured URL reach this
            // server without changing any setting.
            server.start(InetAddress.getByName(baseUrl.getHost()), baseUrl.getPort());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // The space and slash show how the code is encoded in the form body.
            resp.code = "auth code/1";
            resp.state = "";
            Robolectric.buildActivity(HBWXEntryActivity.class, fromWeChat(resp)).setup();
            // Waits up to ten seconds and returns null if no request arrives.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // the answer is handled on the main thread once the call is back
            for (int i = 0; i < 100 && !MobclickAgent.recordedEvents.toString().contains("weixin {login="); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return request;
        }
    }

    @Test
    public void authResultSignsInAndStoresTheMemberFlags() throws Exception {
        RecordedRequest request = signIn("{\"code\":0,\"msg\":\"ok\",\"data\":{\"memberType\":1}}");
        assertEquals("POST", request.getMethod());
        assertEquals("/" + AppHolder.INSTANCE.getConfig().getApiPath() + "/weixin_login/", request.getPath());
        // encoded once: the common parameters are added without encoding the code again
        assertTrue(request.getBody().readUtf8().startsWith("code=auth%20code%2F1&"));
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
        // The answer with memberType 1 leads to both flags being stored as true.
        assertTrue(mmkv.decodeBool("MMKV_IS_MEMBER_USER", false));
        assertTrue(mmkv.decodeBool("MMKV_IS_PERMANENT_MEMBER_USER", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_with_weixin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(MobclickAgent.recordedEvents.toString().contains("login_success"));
    }

    @Test
    public void failedAnswerShowsTheFailureToast() throws Exception {
        signIn("{\"code\":3,\"msg\":\"denied\",\"data\":[]}");
        assertFalse(MMKV.mmkvWithID("hbmmkv_file_default", 2).decodeBool("MMKV_IS_MEMBER_USER", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error_retry), ShadowToast.getTextOfLatestToast());
        // The event text carries the answer's code 3.
        assertTrue(MobclickAgent.recordedEvents.toString().contains("login_failed failed_request_3"));
    }

    @Test
    public void paidResultTurnsAdsOff() throws Exception {
        // Sets the static config directly to enable ads, and it is set back to null at the end so
        // later tests start without it.
        AdConfig.adConfig = new JSONObject("{\"ad_enable\":true}");
        assertTrue(AdConfig.isAdEnabled());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(HBWXPayEntryActivity.class, fromWeChat(resp)).setup();
        // A successful payment result alone turns ads off, with no network call.
        assertFalse(AdConfig.isAdEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        AdConfig.adConfig = null;
    }
}
