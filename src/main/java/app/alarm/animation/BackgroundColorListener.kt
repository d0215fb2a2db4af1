package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

/**
 * Applies the animated color value to the alarm item's background.
 */
class BackgroundColorListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Expects an Int animator, such as ofArgb, so each frame's value is a packed color.
        val color = animation.animatedValue as Int
        viewHolder.contentView.setBackgroundColor(color)
    }
}
