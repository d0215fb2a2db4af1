/*
 * Writes each animated Float into DrinkProgress.progress and invalidates the view so it redraws;
 * the animator must produce Float values.
 */
package app.chart

import android.animation.ValueAnimator
import com.torbedor.waterhelper.main.view.DrinkProgress

class DrinkProgressUpdater(val drinkProgress: DrinkProgress) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        drinkProgress.progress = animation.animatedValue as Float
        drinkProgress.invalidate()
    }

}
