package core.framework.app.ads

import app.ads.AdConfig
import com.tencent.mmkv.MMKV

/**
 * Whether the ad SDKs are to be started, and whether they were.
 */
object AdManager {
    /** Set once the ad SDKs were started; kept in AdConfig.sdkStarted. */
    var initialized: Boolean
        get() = AdConfig.sdkStarted
        set(value) {
            // There is no field here: the flag lives only in AdConfig.sdkStarted, so both names
            // always agree.
            AdConfig.sdkStarted = value
        }

    /** Members never see ads, so the ad SDKs are started only for other users. */
    fun shouldInit(): Boolean =
        !MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_IS_MEMBER_USER", false)
}
