package app.common

import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory
import java.io.Closeable
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * Small shared helpers: rounding, error reporting, stream reading and closing. Reached as
 * CommonUtils.x (companion) and as CommonUtils.ErrorUtilsHelper.x.
 */
class CommonUtils {
    companion object {
        @JvmStatic
        fun roundToInt(value: Float): Int = ErrorUtilsHelper.roundToInt(value)

        @JvmStatic
        fun handleException(e: Throwable) = ErrorUtilsHelper.handleException(e)

        /**
         * The same as handleException: the error is only logged.
         */
        @JvmStatic
        fun reportError(e: Throwable) = ErrorUtilsHelper.handleException(e)

        @JvmStatic
        fun readBytes(inputStream: InputStream): ByteArray = inputStream.readBytes()

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) = ErrorUtilsHelper.closeFinally(closeable, cause)
    }

    object ErrorUtilsHelper {
        /** Rounds half up to the nearest Int, like kotlin.math.roundToInt; NaN throws. */
        @JvmStatic
        fun roundToInt(value: Float): Int = value.roundToInt()

        @JvmStatic
        fun roundValue(value: Float): Int = roundToInt(value)

        /**
         * Example: a volume of 250.6 gives code 251, and 250.4 gives 250.
         */
        @JvmStatic
        fun getCupSizeCode(volume: Float): Int = roundToInt(volume)

        /** Errors that the callers catch and go on from are only logged. */
        @JvmStatic
        fun handleException(e: Throwable) {
            e.printStackTrace()
        }

        @JvmStatic
        fun reportError(e: Throwable) = handleException(e)

        @JvmStatic
        fun logError(e: Throwable) = handleException(e)

        /**
         * Closes the resource after a use block: a failure while closing is added to the block's
         * own exception when there is one, and thrown otherwise.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null resource is ignored, so a resource that was never opened can be passed.
            if (closeable == null) {
                return
            }
            if (cause == null) {
                // With no earlier exception, a failure while closing reaches the caller.
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        /** Sorts the history in place by its natural order (DrinkHistory.compareTo). */
        @JvmStatic
        fun sortList(list: List<DrinkHistory>) {
            // The list must be mutable at run time even though its Kotlin type is read-only;
            // Collections.sort throws otherwise.
            java.util.Collections.sort(list)
        }
    }
}
