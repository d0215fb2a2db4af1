package app.system.bars

import android.content.Context

/**
 * The status bar's height in pixels, read from the system dimension "status_bar_height" (0 where
 * the system has none).
 */
class StatusBarHeight(context: Context) {
    val height: Int

    init {
        val resources = context.resources
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, so height falls back to
        // 0.
        height = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }
}
