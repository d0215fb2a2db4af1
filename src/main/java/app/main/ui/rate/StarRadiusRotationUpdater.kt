/*
 * Drives a StarView's radius with the animation fraction and its rotation with the animated Float
 * value; a null star is ignored.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.rate.StarView

class StarRadiusRotationUpdater(val rateStar: StarView?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        rateStar?.let {
            it.radius = animation.animatedFraction
            it.rotation = animation.animatedValue as Float
        }

    }
}
