/*
 * Copies each Float frame of the animator into detailLayout's alpha; the animator must yield Float
 * values or the cast throws.
 */
package app.alarm.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity

class FadeContainerListener(
    val viewHolder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        viewHolder.detailLayout.alpha = animation.animatedValue as Float
    }
}
