package b.a.a1

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import core.base.util.CommonUtils

object c_2 {

    init {
        // Any throwable from this call is handed to failureOf instead of escaping object
        // initialization.
        try {
             a(a(Looper.getMainLooper(), true), null, false)
        } catch (cause: Throwable) {
            CommonUtils.Functions.failureOf(cause)
        }
    }

    /**
     * Creates a handler for [looper], asynchronous when [async] is set.
     */
    @VisibleForTesting
    @JvmStatic
    fun a(looper: Looper, async: Boolean): Handler {
        return when {
            // createAsync is static, so it is invoked with a null receiver.
            async && Build.VERSION.SDK_INT >= 28 -> {
                // API 28+ supports async handler creation natively
                android.os.Handler::class.java.getDeclaredMethod("createAsync", android.os.Looper::class.java).invoke(null, looper) as Handler
            }
            async -> {
                // Older versions: hidden async constructor through reflection
                try {
                    // javaPrimitiveType matches the primitive boolean parameter; the boxed class
                    // would not resolve.
                    val constructor = android.os.Handler::class.java.getDeclaredConstructor(android.os.Looper::class.java, android.os.Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    // Null callback, with true requesting async dispatch.
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Constructor not available
                    Handler(looper)
                }
            }
            else -> Handler(looper)
        }
    }
}
