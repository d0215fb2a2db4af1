package app.guide.animation

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

class TouchAreaExpander(
    val target: TextView,
    val activity: InstructionGuideActivity
) : Runnable {

    // Enlarges the target's touch area by 24dp on every side
    override fun run() {
        val expandDp = 24
        val parent = target.parent as View
        val hitRect = Rect()
        target.getHitRect(hitRect)
        hitRect.top += parent.top
        hitRect.left += parent.left
        hitRect.bottom += parent.top
        hitRect.right += parent.left

        hitRect.inset(
            (-expandDp * activity.resources.displayMetrics.density).toInt(),
            (-expandDp * activity.resources.displayMetrics.density).toInt()
        )

        // The rect is now in the grandparent's coordinates, so the grandparent takes the delegate.
        // Replaces any touch delegate it already had; run it after layout so the hit rect is
        // non-empty.
        (parent.parent as View).touchDelegate = TouchDelegate(
            hitRect,
            target
        )
    }
}
