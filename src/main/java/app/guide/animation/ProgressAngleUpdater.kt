/*
 * Each frame, passes the animator's Int value to the ring as its progress angle; non-Int values
 * fail the cast.
 */
package app.guide.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.guide.view.ProgressRing

class ProgressAngleUpdater(
    val ring: ProgressRing
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        ring.setProgressAngle(animation.animatedValue as Int)
    }
}
