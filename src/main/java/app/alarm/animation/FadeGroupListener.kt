/*
 * Sets detailLayout's alpha from each animation frame; a non-Float animated value, such as from an
 * integer animator, throws ClassCastException.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class FadeGroupListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.detailLayout.alpha = animation.animatedValue as Float
    }
}
