/*
 * Uses one Int animation value as contentView's height in pixels and, offset by 100dp, as the
 * arrow's vertical translation; at density 2 a value of 300 puts the arrow at 100.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class SlideIconLayoutAltListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder,
    val activity: AlarmTimeSettingActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.arrowImage.translationY = (animation.animatedValue as Int).toFloat() - 100f * activity.resources.displayMetrics.density
        val lp = viewHolder.contentView.layoutParams
        lp.height = animation.animatedValue as Int
        viewHolder.contentView.requestLayout()
    }
}
