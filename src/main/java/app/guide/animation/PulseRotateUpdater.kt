/*
 * Pulses both images' scale and wiggles the right image once mid-animation.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import kotlin.math.abs
import kotlin.math.sin

class PulseRotateUpdater(
    val leftImage: ImageView,
    val rightImage: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val baseScale = 1.6f
        val variableScale = 0.5f
        // Scale peaks at 1.85 at value 0.5 and is 1.6 at 0 and 1.
        val scale = baseScale + variableScale * (0.5f - abs((animation.animatedValue as Float - 0.5f)))
        leftImage.scaleX = scale
        leftImage.scaleY = scale
        rightImage.scaleX = scale
        rightImage.scaleY = scale

        // From 0.4 to 0.6 the rotation runs one sine period, reaching 30 degrees at 0.45; past 0.6
        // it is reset to 0.
        if (0.4 <= animation.animatedValue as Float && animation.animatedValue as Float <= 0.6) {
            rightImage.rotation =
                (30 * sin(Math.PI * 2 * (animation.animatedValue as Float - 0.4f) / (0.6f - 0.4f))).toFloat()
        }
        if (animation.animatedValue as Float > 0.6) {
            rightImage.rotation = 0f
        }
    }
}
