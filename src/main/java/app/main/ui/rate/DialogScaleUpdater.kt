/*
 * Scales the rate_dialog view uniformly by the animated Float while fading it in, with alpha taken
 * from the animation fraction.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import android.view.View
import com.torbedor.waterhelper.R

class DialogScaleUpdater(val dialog: RateDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as Float).let {
            dialog.findViewById<View>(R.id.rate_dialog)?.scaleX = it
            dialog.findViewById<View>(R.id.rate_dialog)?.scaleY = it
            // At fraction 0.25 the alpha is 0.25, reaching 1 at the end, independent of the scale
            // values the animator produces.
            dialog.findViewById<View>(R.id.rate_dialog)?.alpha = animation.animatedFraction
        }

    }
}
