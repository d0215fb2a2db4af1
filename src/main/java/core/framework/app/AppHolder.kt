package core.framework.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.tencent.mmkv.MMKV

/**
 * Base of the app's Application: holds the application context for code that has none at hand,
 * starts MMKV, and answers the app's settings (config, channel, build info, ad settings).
 *
 * Settings that differ per build or per run are read from system properties named
 * "waterhelper.<name>" (for instance -Dwaterhelper.baseUrl=http://127.0.0.1:9090), with the
 * defaults below.
 */
open class AppHolder : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate: content providers are created before Application.onCreate,
        // and RemindProvider reads the context in its static initializer.
        context = this
        // MMKV must be initialized before any mmkvWithID call. Doing it here makes it ready for
        // content providers as well.
        MMKV.initialize(this)
    }

    /**
     * Server and SDK settings. baseUrl carries no trailing slash: UserSession appends
     * "/" + apiPath + "/".
     */
    class Config(
        val debug: Boolean,
        val baseUrl: String,
        val apiPath: String,
        val wxAppId: String,
        val adId: String,
        private val umengKey: String,
        /** Where the ad config is fetched from: "<adConfigUrl>/<productId>/ad_config/<version>/ad_config.json". */
        val adConfigUrl: String
    ) {
        fun umengAppKey(): String = umengKey
    }

    class BuildInfo(val productId: String)

    class AdSettings(private val channel: String) {
        /** Pangle (CSJ) ads on every channel except "huawei", which uses Huawei ads. */
        fun useCsjAds(): Boolean = channel != "huawei"
    }

    companion object {
        /**
         * Only the Application itself is stored here, never an activity, so it lives as long as
         * the process.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        // Java callers reach the holder under these names.
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        @JvmField
        val appContext: Companion = this

        @JvmField
        val app: Companion = this

        @JvmField
        val view: Companion = this

        /**
         * A missing property gives the default given here. Nothing is cached, so every call reads
         * the property again.
         */
        private fun setting(name: String, defaultValue: String): String =
            System.getProperty("waterhelper.$name") ?: defaultValue

        /**
         * A new Config is built on every read, so a property changed at run time is seen on the
         * next access.
         */
        val config: Config
            get() = Config(
                debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                baseUrl = setting("baseUrl", "http://127.0.0.1:8080"),
                apiPath = setting("apiPath", "api"),
                wxAppId = setting("wxAppId", ""),
                adId = setting("adId", ""),
                umengKey = setting("umengAppKey", ""),
                adConfigUrl = setting("adConfigUrl", "http://127.0.0.1:8080")
            )

        fun config(): Config = config

        /** The distribution channel, e.g. "huawei". */
        val channel: String
            get() = setting("channel", "default")

        fun channel(): String = channel

        /** Sent to the server as channel_id. */
        val channelId: String
            get() = channel

        /** The store brand the build is for; it picks the Huawei placements, so it follows the channel. */
        val brand: String
            get() = channel

        /**
         * With no property set, the product id is the package name.
         */
        val buildInfo: BuildInfo
            get() = BuildInfo(setting("productId", context.packageName))

        /**
         * This follows the channel at each read, so changing the channel property switches the ad
         * network.
         */
        val adSettings: AdSettings
            get() = AdSettings(channel)
    }
}
