/*
 * Scales the rate_dialog view uniformly by the animated Float and fades it out by setting alpha to
 * one minus the animation fraction.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import android.view.View
import com.torbedor.waterhelper.R

class DialogScaleFadeUpdater(val dialog: RateDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as Float).let {
            dialog.findViewById<View>(R.id.rate_dialog)?.scaleX = it
            dialog.findViewById<View>(R.id.rate_dialog)?.scaleY = it
            // At fraction 0.25 the alpha is 0.75, and it reaches 0 at the end whatever scale range
            // the animator uses.
            dialog.findViewById<View>(R.id.rate_dialog)?.alpha = 1 - animation.animatedFraction
        }

    }
}
