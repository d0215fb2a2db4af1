/*
 * Moves the dialog's fifthStar vertically to each animated Float value, skipping frames while
 * fifthStar is null.
 */
package app.main.ui.rate

import android.animation.ValueAnimator

class TranslationYUpdater(val dialog: RateDialog) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        dialog.fifthStar?.translationY = (animation.animatedValue as Float)
    }
}
