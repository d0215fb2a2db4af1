package app.guide.animation

import android.animation.ValueAnimator
import android.view.View
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

/**
 * Fades and slides the given view, the next button, the description and the bottom frame together,
 * driven by an animator whose value runs within 0 to 480.
 */
class FadeUpdateListener(
    private val view: View,
    private val offset: Int,
    private val activity: SettingGuideActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The value divided by 480 becomes the alpha. At 0 the view is fully shifted by the offset
        // and transparent, and at 480 it sits in place and is opaque.
        val alpha = (valueAnimator.animatedValue as Float) / 480.0f
        view.translationY = offset * (1.0f - alpha)
        view.alpha = alpha
        
        if (activity.nextButton != null) {
            activity.nextButton!!.alpha = alpha
        }
        if (activity.descriptionText != null) {
            activity.descriptionText!!.alpha = alpha
        }
        activity.findViewById<View>(R.id.guide_bottom_frame).alpha = alpha
    }
}
