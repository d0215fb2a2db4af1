package app.main.ui.rate

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.rate.StarView

/**
 * Last step of a star shake: moves the star down past its place and back by the animated value.
 */
class StarWobbleUpdater(val rateStar: StarView?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must hold Float values; any other type fails this cast.
        rateStar?.translationY = (animation.animatedValue as Float)
    }
}
