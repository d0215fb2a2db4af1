/*
 * Holds process-wide ad state: the parsed remote config in adConfig, the SDK readiness flags and a
 * queue of TTAdSdk callbacks. isAdEnabled decides from the stored member flag and the config
 * whether ads show. whenSdkReady either answers a callback at once or parks it in pendingCallbacks
 * until SdkInitCallback drains the queue.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mmkv.MMKV;

import core.framework.app.AppHolder;

import app.login.UserSession;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;

import org.json.JSONObject;

/**
 * 广告配置中心，保存广告配置、判断是否展示广告，并管理等待 SDK 初始化的回调。
 */
public final class AdConfig {

    public static final AdConfig INSTANCE = null;

    public static boolean sdkStarted;
    /**
     * Set to true by SdkInitCallback on both success and failure, so it means initialization has
     * finished, not that it succeeded.
     */
    public static boolean sdkReady;
    public static JSONObject adConfig;
    /**
     * Filled by whenSdkReady before initialization ends, and emptied by SdkInitCallback after each
     * entry is notified.
     */
    public static final List<TTAdSdk.Callback> pendingCallbacks = new ArrayList<>();

    public static final boolean isAdEnabled() {
        UserSession userSession = UserSession.INSTANCE;
        // 会员用户不展示广告
        boolean isVip = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).decodeBool("MMKV_IS_MEMBER_USER", false);
        boolean isVipWithoutAd = false;
        if (!isVip) {
            JSONObject config = adConfig;
            if (config == null) {
                // Before any config is loaded, ads show only on one hard-coded channel name.
                return Intrinsics.areEqual(AppHolder.Companion.getChannel(), "huawei");
            }
            try {
                JSONObject channelObj;
                if (config == null || (channelObj = config.optJSONObject("channel")) == null) {
                    channelObj = null;
                }
                JSONObject channelConfig = null;
                if (channelObj != null) {
                    channelConfig = channelObj.optJSONObject(AppHolder.Companion.getChannel());
                }
                Boolean channelAdEnable = null;
                if (channelConfig != null) {
                    channelAdEnable = Boolean.valueOf(channelConfig.optBoolean("ad_enable", false));
                }
                // A channel entry overrides the global flag: global true with channel
                // {ad_enable:false} gives false. With no entry for this channel, the global
                // ad_enable decides, defaulting to false.
                if (channelAdEnable == null) {
                    JSONObject globalConfig = adConfig;
                    isVipWithoutAd = globalConfig == null ? false : globalConfig.optBoolean("ad_enable", false);
                } else {
                    isVipWithoutAd = channelAdEnable.booleanValue();
                }
                return isVipWithoutAd;
            } catch (Exception e) {
                CommonUtils.Companion.handleException(e);
                return true;
            }
        }
        return false;
    }

    public static final void whenSdkReady(TTAdSdk.Callback callback) {
        if (sdkReady) {
            // Once initialization has finished, TTAdSdk's own check decides; if it is not ready,
            // callers get fail with code 4100.
            if (TTAdSdk.isSdkReady()) {
                callback.success();
            } else {
                callback.fail(4100, "Load initializer failed");
            }
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
