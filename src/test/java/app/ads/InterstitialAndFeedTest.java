/*
 * Robolectric tests of the interstitial and feed ad paths and of the ad config download. Each test
 * starts with the Pangle SDK initialised with an empty app id, the SDK-ready flag and its pending
 * callbacks reset, and the analytics event record emptied. tearDown removes the channel property
 * and any loaded ad config, so the next test starts on the default channel with no config.
 */
package app.ads;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.umeng.analytics.MobclickAgent;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;

import app.home.listeners.ActionCallbackAdapter;
import app.home.listeners.FeedAdDialog;
import core.framework.app.AppHolder;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndFeedTest {
    private Activity activity;
    private int actionRuns;
    /**
     * Counts runs of the action that follows an ad, so a test can tell whether the flow went past
     * it.
     */
    private final ActionCallbackAdapter dialogAction = new ActionCallbackAdapter(() -> {
        actionRuns++;
        return Unit.INSTANCE;
    });

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so callbacks queued by an earlier test cannot fire here once the SDK reports
        // ready.
        AdConfig.sdkReady = false;
        AdConfig.pendingCallbacks.clear();
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("").build());
        TTAdSdk.start(new SdkInitCallback());
        MobclickAgent.recordedEvents.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("waterhelper.channel");
        AdConfig.adConfig = null;
    }

    /** The interstitial before the target-reached dialog, as HomePresentRemindRunnable asks for it. */
    @Test
    public void noInterstitialFallsThroughToTheDialog() {
        for (String channel : new String[] {"default", "huawei"}) {
            // AppHolder reads the channel property on every access, so changing it between loads
            // switches the ad network. The huawei channel gets the Huawei placement.
            System.setProperty("waterhelper.channel", channel);
            String id = channel.equals("huawei") ? "HUAWEI_INTERSTITIAL_PLACEMENT_ID" : "PANGLE_INTERSTITIAL_PLACEMENT_ID";
            InterstitialAdManager.INSTANCE.loadInterstitial(activity, id, new CachedAdShowListener(id, activity, dialogAction));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One fall-through per channel: with no ad returned, both loads ran the dialog action.
        assertEquals(2, actionRuns);
        assertTrue(MobclickAgent.recordedEvents.toString().contains("ad {interstitial=load_fail}"));
    }

    @Test
    public void loadedInterstitialIsCachedBeforeItIsShown() {
        int[] shows = {0};
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
            public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            }

            public void showFullScreenVideoAd(Activity activity) {
                shows[0]++;
            }

            public MediationBaseManager getMediationManager() {
                return null;
            }
        };
        String id = "PANGLE_INTERSTITIAL_PLACEMENT_ID";
        // Calls the load callback directly with the ad above, skipping the network. The ad must be
        // shown at once, the dialog action must not have run yet, and the placement must be gone
        // from the cache afterwards.
        new FullScreenLoadListener(new CachedAdShowListener(id, activity, dialogAction), id, activity).onFullScreenVideoAdLoad(ad);
        assertEquals(1, shows[0]);
        assertEquals(0, actionRuns);
        assertFalse(InterstitialAdManager.cachedAds.containsKey(id));
    }

    /** The congrats dialog with ads on: no feed ad leaves its box empty, and "got it" still works. */
    @Test
    public void noFeedAdLeavesTheDialogWorking() throws Exception {
        // Ads are on, so the dialog asks for a feed ad, which does not arrive.
        AdConfig.adConfig = new JSONObject("{\"ad_enable\":true}");
        Activity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedAdDialog dialog = new FeedAdDialog(owner, () -> {
            actionRuns++;
            return Unit.INSTANCE;
        });
        dialog.setOwnerActivity(owner);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.adContainer)).getChildCount());
        // The express ad was requested and its failure recorded, in that order.
        assertTrue(MobclickAgent.recordedEvents.toString().contains("ad {express=start_load}, ad {express=load_fail}"));
        // Even without an ad, the button still runs the action once and dismisses the dialog.
        dialog.findViewById(R.id.btn_got_it).performClick();
        assertEquals(1, actionRuns);
        assertFalse(dialog.isShowing());
    }

    /** The fetched config decides (a channel entry over the top level); members never see ads. */
    @Test
    public void adConfigFromTheServerAndMembers() throws Exception {
        // The default adConfigUrl is a local address, so the mock server is bound to its host and
        // port and receives the loader's request.
        URL url = new URL(AppHolder.INSTANCE.getConfig().getAdConfigUrl());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ad_enable\":false,\"channel\":{\"default\":{\"ad_enable\":true}}}"));
            server.start(InetAddress.getByName(url.getHost()), url.getPort());
            assertFalse(AdConfig.isAdEnabled());
            // Called directly rather than scheduled; the server answers with the top level off and
            // the default channel on.
            AdConfigLoader.instance.run();
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            assertEquals("/" + AppHolder.INSTANCE.getBuildInfo().getProductId() + "/ad_config/" + version + "/ad_config.json",
                    server.takeRequest().getPath());
            // The channel entry wins over the top level: the channel property is unset and so
            // defaults to "default".
            assertTrue(AdConfig.isAdEnabled());
            assertTrue(new File(activity.getFilesDir(), "ad_config/" + version + "/ad_config.json").exists());
        }
        // This is the same MMKV file and key that AdManager.shouldInit reads. Setting the member
        // flag turns ads off even with the fetched config.
        MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_IS_MEMBER_USER", true);
        assertFalse(AdConfig.isAdEnabled());
    }
}
