/*
 * Sets the optional StarView's rotation to each animated Float value; when the star is null,
 * frames do nothing.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.rate.StarView

class StarRotationUpdater(val rateStar: StarView?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        rateStar?.rotation = (animation.animatedValue as Float)
    }

}
