/*
 * Fades in the welcome screen from one Float animator expected to run from 0 to 480. The image
 * slides in sideways, the three pickers rise vertically, and the description and both time labels
 * slide sideways, all in step on the same value.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

internal class SettingGuideWelcomeAnimator(private val image: ImageView, private val imageOffset: Int, private val pickerLeft: NumberPickerView, private val pickerOffset: Int, private val pickerCenter: NumberPickerView,
                                           private val pickerRight: NumberPickerView, private val activity: SettingGuideActivity, private val textOffset: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = (animation.animatedValue as Float) / 480f
        image.translationX = (1 - value) * imageOffset
        image.alpha = value

        // All three pickers share one offset, so at 240 each sits half of pickerOffset low at half
        // alpha.
        val currentOffset = (1 - value) * pickerOffset
        pickerLeft.translationY = currentOffset
        pickerLeft.alpha = value
        pickerCenter.translationY = currentOffset
        pickerCenter.alpha = value
        pickerRight.translationY = currentOffset
        pickerRight.alpha = value

        val valueSecond = (animation.animatedValue as Float) / 480f
        // The ?. calls skip any of these activity views that is still null.
        activity.descriptionText?.translationX = (1 - valueSecond) * textOffset
        activity.descriptionText?.alpha = valueSecond

        activity.firstTimeLabel?.translationX = (1 - valueSecond) * textOffset
        activity.firstTimeLabel?.alpha = valueSecond

        activity.secondTimeLabel?.translationX = (1 - valueSecond) * textOffset
        activity.secondTimeLabel?.alpha = valueSecond
    }
}
