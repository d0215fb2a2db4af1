/*
 * On every animation frame, takes the animator's Int value as a color and paints it onto the
 * activity's container FrameLayout background.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

class BackgroundColorUpdater(
    val activity: InstructionGuideActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        // The container is looked up again on each frame rather than cached.
        val container = activity.findViewById<FrameLayout>(R.id.container)
        container.setBackgroundColor(value)
    }
}
