package app.main.ui.rate

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.rate.StarView

/**
 * First step of a star shake: lifts the star by the animated value.
 */
class StarShakeUpdater(val rateStar: StarView?) : ValueAnimator.AnimatorUpdateListener {
    /**
     * A null star makes every update do nothing rather than fail.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must be built with float values, since an Int value fails this cast.
        rateStar?.translationY = (animation.animatedValue as Float)
    }
}
