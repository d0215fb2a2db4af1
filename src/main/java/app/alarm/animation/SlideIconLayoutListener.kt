/*
 * Animates contentView's height and moves arrowImage with it: translationY is height minus 100dp,
 * so at 100dp tall the arrow rests untranslated.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class SlideIconLayoutListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder,
    val activity: AlarmTimeSettingActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.arrowImage.translationY = (animation.animatedValue as Int).toFloat() - 100f * activity.resources.displayMetrics.density
        val lp = viewHolder.contentView.layoutParams
        lp.height = animation.animatedValue as Int
        // Needed so the new height from the mutated layout params is applied.
        viewHolder.contentView.requestLayout()
    }
}
