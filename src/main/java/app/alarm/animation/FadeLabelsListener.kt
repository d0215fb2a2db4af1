/*
 * Drives the alpha of daysText and bottomLine together from a single Float animation, for example
 * 0.5f makes both half transparent.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class FadeLabelsListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.daysText.alpha = animation.animatedValue as Float
        viewHolder.bottomLine.alpha = animation.animatedValue as Float
    }
}
