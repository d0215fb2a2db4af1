/*
 * Handles the server's answer to the WeChat login request. On code 0 it turns the JSON data into
 * the current UserInfo and stores two membership flags in the shared multi-process MMKV file. It
 * then posts a login-success event and a user-info-updated event on the default EventBus, shows a
 * toast, and records success analytics. A non-zero code or a request error shows a retry toast and
 * records failure analytics instead.
 */
package app.login;

import android.content.Context;
import android.widget.Toast;

import com.calvidex.cnframework.R;
import com.calvidex.cnframework.user.UserInfo;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import core.framework.app.AppHolder;
import app.net.ApiResult;
import app.net.JsonResponseCallback;

import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LoginCallback extends JsonResponseCallback {

    public LoginCallback() {
        super(true);
    }

    @Override
    public void onError() {

        // A transport failure gets the same retry message as a server error code, so the user
        // can't tell the two apart.
        Toast.makeText(AppHolder.appContext.getContext(), AppHolder.appContext.getContext().getString(R.string.net_error_retry), Toast.LENGTH_LONG).show();
        //统计一下错误
        Context context = AppHolder.appContext.getContext();
        String eventId = "weixin";
        final String eventKey = "login";
        String eventValue = "failed_request";
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(eventKey, eventValue);
        // Each outcome is recorded twice: once under "weixin" with a login attribute map, and once
        // under a dedicated success or failure event id.
        MobclickAgent.onEvent(context, eventId, eventMap);

        eventId = "login_failed";
        eventValue = "failed_request";
        context = AppHolder.appContext.getContext();
        MobclickAgent.onEvent(context, eventId, eventValue);
    }


    @Override
    public void onSuccess(final ApiResult resultData) {
        // Any code other than 0 counts as a failed login, and the data is not read.
        if (resultData.code == 0) {
            // Only a successful answer carries the user object; error answers may carry any data.
            JSONObject jsonResult = (JSONObject) resultData.data;
            String json = jsonResult.toString();
            UserInfo currentUser = new Gson().fromJson(json, UserInfo.class);
            // If the document was empty, fromJson returns null and the memberType read below throws a
            // NullPointerException.
            UserSession.currentUser = currentUser;
           // memberType 1 or 2 counts as a member, and 1 alone also counts as permanent, so type 2
           // gives member true and permanent false.
           boolean isMember = currentUser.memberType==1||currentUser.memberType==2;
            // Both flags go to the same multi-process MMKV file, so other processes can read
            // membership without this session object.
            MMKV memberMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            memberMmkv.putBoolean("MMKV_IS_MEMBER_USER", isMember);
            // 单独记录一下是否是永久会员
            boolean isPermanentMember = currentUser.memberType==1;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            mmkv.putBoolean("MMKV_IS_PERMANENT_MEMBER_USER", isPermanentMember);
            // 告知调用者登录成功
            EventBus.getDefault().post(new LoginSuccessEvent());

            // 告知其他组件，用户信息已经更新
            EventBus.getDefault().post(new UserInfoUpdatedEvent());



            // The session and flags are already stored and the events posted before this toast, so
            // subscribers see the new user when they react.
            Toast.makeText(AppHolder.appContext.getContext(), AppHolder.appContext.getContext().getString(R.string.login_with_weixin_success), Toast.LENGTH_SHORT)
                    .show();
            //统计一下成功
            Context context = AppHolder.appContext.getContext();
            String eventId = "weixin";
            String eventKey = "login";
            String eventValue = "success";
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put(eventKey, eventValue);
            MobclickAgent.onEvent(context, eventId, eventMap);
            context = AppHolder.appContext.getContext();
            eventId = "login_success";
            MobclickAgent.onEvent(context, eventId);


        } else {

            Toast.makeText(AppHolder.appContext.getContext(), AppHolder.appContext.getContext().getString(R.string.net_error_retry), Toast.LENGTH_LONG).show();

            //统计一下错误
            Context context = AppHolder.appContext.getContext();
            // The server code goes into the value, so code 1003 is recorded as
            // "failed_request_1003" under both event ids.
            String error = "failed_request_" + resultData.code;
            String eventId = "weixin";
            String eventKey = "login";
            String eventValue = error;
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put(eventKey, eventValue);
            MobclickAgent.onEvent(context, eventId, eventMap);

            eventId = "login_failed";
            context = AppHolder.appContext.getContext();
            error = "failed_request_" + resultData.code;
            MobclickAgent.onEvent(context, eventId, error);
        }
    }

}
