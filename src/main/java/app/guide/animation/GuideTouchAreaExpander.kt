/*
 * Widens the skip view's touch target by 24dp on each side and hands it to the grandparent view as
 * a TouchDelegate.
 */
package app.guide.animation

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

/**
 * 扩展跳过按钮的可触摸区域（四周各扩大 24dp）
 */
internal class GuideTouchAreaExpander(private val activity: SettingGuideActivity) : Runnable {

    override fun run() {
        val parent = activity.skipView?.parent as View
        val bounds = Rect()
        activity.skipView?.getHitRect(bounds)
        // getHitRect is in the parent's coordinates, so adding the parent's offset moves the
        // rectangle into the grandparent's coordinates, where the delegate is checked.
        bounds.top += parent.top
        bounds.left += parent.left
        bounds.bottom += parent.top
        bounds.right += parent.left
        // A negative inset grows the rectangle; at density 2, each side grows by 48px.
        bounds.inset(
            -(24.0f * activity.getResources().getDisplayMetrics().density).toInt(),
            -(24.0f * activity.getResources().getDisplayMetrics().density).toInt()
        )
        (parent.parent as View).touchDelegate = TouchDelegate(bounds, activity.skipView)
    }
}
