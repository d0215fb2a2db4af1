/*
 * Animation listener that applies the animator's Float value to both images at once: it becomes
 * their alpha, and that value plus 0.6 becomes their X and Y scale.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class AlphaScaleUpdater(
    val leftImage: ImageView,
    val rightImage: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        leftImage.alpha = animation.animatedValue as Float
        rightImage.alpha = animation.animatedValue as Float

        // A value of 0.4 gives scale 1.0.
        leftImage.scaleX = animation.animatedValue as Float + 0.6f
        leftImage.scaleY = animation.animatedValue as Float + 0.6f

        rightImage.scaleX = animation.animatedValue as Float + 0.6f
        rightImage.scaleY = animation.animatedValue as Float + 0.6f
    }
}
