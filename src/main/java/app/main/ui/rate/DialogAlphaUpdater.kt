/*
 * Sets the alpha of the RateDialog's main view to each animated Float value; frames do nothing
 * while that view is not found.
 */
package app.main.ui.rate

import android.animation.ValueAnimator
import android.view.View
import com.torbedor.waterhelper.R

class DialogAlphaUpdater(val dialog: RateDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as Float).let {
            dialog.findViewById<View>(R.id.main)?.alpha = it
        }
    }
}
