/*
 * Staggers a Float animator's 0 to 600 range into three overlapping phases: the image slides and
 * fades in over the whole range, the description from 120, and the pickers from 200.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

internal class SettingGuideFadeAnimator(private val image: ImageView, private val imageOffset: Int, private val pickerA: NumberPickerView, private val pickerB: NumberPickerView, private val activity: SettingGuideActivity, private val textOffset: Int, private val pickerOffset: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // At 300 the image is half visible and half its offset away.
        val value = (animation.animatedValue as Float) / 600f
        image.translationX = (1 - value) * imageOffset
        image.alpha = value

        val valueA = (animation.animatedValue as Float)
        // Up to 200 both pickers are held transparent, ahead of their own fade-in.
        if (valueA <= 200) {
            pickerA.alpha = 0f
            pickerB.alpha = 0f
        }

        val valueSecond = (animation.animatedValue as Float)
        // Maps 120 to 600 into 0 to 1, so at 360 the description is half faded and half its offset
        // away; values past 600 leave it as last set.
        if (valueSecond > 120 && valueSecond <= 600) {
            val value = (animation.animatedValue as Float - 120) / 480f
            activity.descriptionText?.translationX = (1 - value) * textOffset
            activity.descriptionText?.alpha = value
        }

        val valueB = (animation.animatedValue as Float)
        if (valueB > 200) {
            // Rescales 200 to 560 into 0 to 1; at 380 the pickers are half way in. Past 560 they
            // are held at full alpha and zero offset.
            val valueSecond = minOf((animation.animatedValue as Float - 200) / 360f, 1f)
            val currentOffset = (1 - valueSecond) * pickerOffset
            pickerA.translationX = currentOffset
            pickerA.alpha = valueSecond
            pickerB.translationX = currentOffset
            pickerB.alpha = valueSecond
        }
    }
}
