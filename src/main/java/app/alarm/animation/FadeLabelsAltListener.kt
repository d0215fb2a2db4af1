/*
 * Applies one Float animation value to both daysText and bottomLine alpha, so the two fade in
 * lockstep; non-Float values make the cast throw.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class FadeLabelsAltListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.daysText.alpha = animation.animatedValue as Float
        viewHolder.bottomLine.alpha = animation.animatedValue as Float
    }
}
