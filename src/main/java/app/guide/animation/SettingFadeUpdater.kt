/*
 * Brings in the setting screen's elements from one Float animator value. The container image
 * slides in horizontally from containerDistance and fades in; the three pickers rise from
 * hoursPickerDistance and fade in; the activity's title and two prompt texts slide in horizontally
 * from pickerDistance. All three groups use the same factor, value / 480, so they move in
 * lockstep.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

class SettingFadeUpdater(
    val container: ImageView,
    val containerDistance: Int,
    val hoursPicker: NumberPickerView,
    val hoursPickerDistance: Int,
    val minutesPicker: NumberPickerView,
    val aimPicker: NumberPickerView,
    val activity: SettingGuideActivity,
    val pickerDistance: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val duration = 480

        val containerFactor = (animation.animatedValue as Float) / duration
        // At value 120 the factor is 0.25: alpha 0.25, with three quarters of the distance still
        // to travel.
        container.translationX = containerDistance * (1 - containerFactor)
        container.alpha = containerFactor

        val hoursPickerFactor = (animation.animatedValue as Float) / duration
        hoursPicker.translationY = hoursPickerDistance * (1 - hoursPickerFactor)
        hoursPicker.alpha = hoursPickerFactor
        minutesPicker.translationY = hoursPickerDistance * (1 - hoursPickerFactor)
        minutesPicker.alpha = hoursPickerFactor
        aimPicker.translationY = hoursPickerDistance * (1 - hoursPickerFactor)
        aimPicker.alpha = hoursPickerFactor

        val pickerFactor = (animation.animatedValue as Float) / duration
        // The texts are nullable on the activity and are skipped when null.
        activity.titleText?.translationX = pickerDistance * (1 - pickerFactor)
        activity.titleText?.alpha = pickerFactor
        activity.firstPromptText?.translationX = pickerDistance * (1 - pickerFactor)
        activity.firstPromptText?.alpha = pickerFactor
        activity.secondPromptText?.translationX = pickerDistance * (1 - pickerFactor)
        activity.secondPromptText?.alpha = pickerFactor
    }
}
