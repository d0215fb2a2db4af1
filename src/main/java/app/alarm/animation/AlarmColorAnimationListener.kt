/*
 * Forwards each frame of a color ValueAnimator to the alarm row, setting the view holder's content
 * view background to the animated color value.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

/**
 * 闹钟设置项背景颜色渐变动画的监听器。
 */
class AlarmColorAnimationListener(val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val colorValue = animation?.animatedValue as Int
        viewHolder.contentView.setBackgroundColor(colorValue)
    }
}
