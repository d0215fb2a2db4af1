/*
 * Passes each animated value to the star's setYellowStarAlpha; the animator must produce Int
 * values or the cast fails.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.rate.StarView

class StarYellowAlphaUpdater(val rateStar: StarView?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        rateStar?.setYellowStarAlpha(animation.animatedValue as Int)
    }
}
