/*
 * Receives login and share results from the WeChat SDK. onCreate and onNewIntent each build an
 * IWXAPI from the configured app id and hand their intent to handleIntent, which calls back onReq
 * or onResp on this activity. onResp branches first on whether errCode is 0 and then on the
 * response type. A successful auth response starts a login with its code, and a successful share
 * posts a ShareSuccessEvent. A failure shows a toast, and a failed login is also logged to
 * analytics. onResp always ends by finishing the activity, and so does any touch.
 */
package com.calvidex.cnframework.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.R;
import app.login.LoginCallback;
import app.login.ShareSuccessEvent;
import app.login.UserSession;

import com.calvidex.cnframework.HBActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

// 自定义微信分享，登录回调页面
public class HBWXEntryActivity extends HBActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A new API object is built for each intent rather than kept in a field, so onCreate and
        // onNewIntent must build it the same way.
        IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.instance.getContext(), AppHolder.instance.getConfig().getWxAppId());
        Intrinsics.checkNotNullExpressionValue(api, "createWXAPI(HBApplicatio…plication.config.wxAppId)");
        api.handleIntent(this.getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored, and this path leaves the activity open.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent passed in is used directly, because getIntent() would still return the one
        // that first launched the activity.
        super.onNewIntent(intent);
        IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.instance.getContext(), AppHolder.instance.getConfig().getWxAppId());
        Intrinsics.checkNotNullExpressionValue(api, "createWXAPI(HBApplicatio…plication.config.wxAppId)");
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Integer errCode = resp.errCode;
        // Only errCode 0 counts as success; any other value takes the failure branch.
        if (errCode != null && errCode == 0) {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // A login starts only when the state equals the empty string; any other state goes
                // on to finish() with no action.
                if (Intrinsics.areEqual(authResp.state, "")) {
                    String code = authResp.code;
                    Intrinsics.checkNotNullExpressionValue(code, "baseReq.code");
                    // The login request is queued, not awaited, so finish() below runs without
                    // waiting for LoginCallback.
                    UserSession.api.loginWithCode(code).enqueue(new LoginCallback());
                }
            } else if (resp instanceof SendMessageToWX.Resp) {
                String transaction = ((SendMessageToWX.Resp) resp).transaction;
                Intrinsics.checkNotNullExpressionValue(transaction, "baseReq.transaction");
                // A share counts only when its transaction starts with "101", compared
                // case-sensitively; other transactions finish silently.
                if (StringsKt.startsWith(transaction, "101", false)) {
                    Toast.makeText(this, AppHolder.instance.getContext().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ShareSuccessEvent());
                }
            }
        } else {
            if (resp instanceof SendAuth.Resp) {
                String state = ((SendAuth.Resp) resp).state;
                // A failure message is shown only for auth responses whose state passes the same
                // empty-string check as the success path.
                if (Intrinsics.areEqual(state, "")) {
                    Toast.makeText(this, AppHolder.instance.getContext().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("login", "failed_enter_activity");
                    // The same failure is recorded twice. One event goes under "weixin" with a
                    // map, using the activity context. The other goes under "login_failed" with a
                    // plain label, using the application context.
                    MobclickAgent.onEvent(this, "weixin", eventMap);
                    Context appContext = AppHolder.instance.getContext();
                    MobclickAgent.onEvent(appContext, "login_failed", "failed_enter_activity");
                }
            } else if (resp instanceof SendMessageToWX.Resp) {
                String transaction = ((SendMessageToWX.Resp) resp).transaction;
                Intrinsics.checkNotNullExpressionValue(transaction, "baseReq.transaction");
                if (StringsKt.startsWith(transaction, "101", false)) {
                    Toast.makeText(this, AppHolder.instance.getContext().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
                }

            }
        }


        // Runs after every response, success or failure, whatever its type.
        this.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the activity, and the event is still passed to super for normal
        // dispatch.
        this.finish();
        return super.dispatchTouchEvent(ev);
    }
}
