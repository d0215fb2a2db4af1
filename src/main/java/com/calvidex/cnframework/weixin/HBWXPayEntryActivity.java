/*
 * Receives payment results from the WeChat SDK. onCreate and onNewIntent pass their intent to a
 * freshly built IWXAPI, which calls back onResp. An errCode of 0 marks the current user as a
 * member, stores two flags in the MMKV store "hbmmkv_file_default", posts a LoginSuccessEvent and
 * shows a toast. Any other code shows an error toast instead. Either outcome logs one "pay"
 * analytics event, and onResp always finishes the activity.
 */
package com.calvidex.cnframework.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import core.framework.app.AppHolder;
import app.login.LoginSuccessEvent;
import app.login.UserSession;

import com.calvidex.cnframework.HBActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// 自定义微信支付回调页面
public class HBWXPayEntryActivity extends HBActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.instance.getContext(), AppHolder.instance.getConfig().getWxAppId());
        Intrinsics.checkNotNullExpressionValue(api, "createWXAPI(HBApplicatio…plication.config.wxAppId)");
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is handled directly, since getIntent() would still hold the first one.
        IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.instance.getContext(), AppHolder.instance.getConfig().getWxAppId());
        Intrinsics.checkNotNullExpressionValue(api, "createWXAPI(HBApplicatio…plication.config.wxAppId)");
        api.handleIntent(intent, this);
    }

    // 微信支付回调
    @Override
    public void onResp(BaseResp resp) {
        // Only responses whose getType() returns 5 change membership or log anything; every other
        // type goes straight to finish().
        if(resp.getType() == 5){
            int errCode = resp.errCode;
            String eventValue;
            Map<String, String> eventMap;
            if (errCode == 0) {
                // The user object and both stored flags are set before the event is posted, so
                // LoginSuccessEvent subscribers already see member state.
                UserSession.currentUser.memberType = 1;
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_IS_PERMANENT_MEMBER_USER", true);
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_IS_MEMBER_USER", true);
                EventBus.getDefault().post(new LoginSuccessEvent());
                Toast.makeText(this,getString(2131755409),Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(this, "pay_success_from", "default");
                eventValue = "success";
                eventMap = new HashMap<>();
            } else {
                Toast.makeText(this,getString(2131755547,"errCode:"+errCode),Toast.LENGTH_LONG).show();
                // The analytics value carries the code; for example, errCode -1 gives
                // "failed_enter_activity_-1".
                eventValue = "failed_enter_activity_"+resp.errCode;
                eventMap = new HashMap<>();
            }
            // Each handled response logs one "pay" event whose "default" key holds either
            // "success" or the failure string.
            eventMap.put("default", eventValue);
            MobclickAgent.onEvent(this, "pay", eventMap);
        }
        this.finish();
    }
    private Map _$_findViewCache = (Map) (new LinkedHashMap());

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the activity, and the event is then dispatched as usual.
        this.finish();
        return super.dispatchTouchEvent(ev);
    }
}
