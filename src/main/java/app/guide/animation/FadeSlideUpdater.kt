/*
 * Fades in and slides three views together: the animator's Float value is their shared alpha, and
 * their Y translation is (1 − value) × offset.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.view.ProgressRing

class FadeSlideUpdater(
    val ring: ProgressRing,
    val image: ImageView,
    val text: TextView,
    val offset: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fadeFactor = animation.animatedValue as Float
        ring.alpha = fadeFactor
        image.alpha = fadeFactor
        text.alpha = fadeFactor

        // With offset 100, value 0.25 puts the views 75 px below their place, and value 1 leaves
        // them in place.
        val offsetFactor = (1 - (animation.animatedValue as Float)) * offset
        ring.translationY = offsetFactor
        image.translationY = offsetFactor
        text.translationY = offsetFactor
    }
}
