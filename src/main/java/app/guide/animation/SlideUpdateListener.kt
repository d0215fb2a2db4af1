/*
 * Moves one guide page's three pickers, its icon and the activity's heading texts into place from
 * a single animator value. The pickers, title, firstPromptText and secondPromptText use alpha =
 * value / 480 over 0 to 480. The pickers shift vertically and the texts horizontally by offset ×
 * (1 - alpha). The icon uses value / 280 with horizontalOffset. A value above a band's limit
 * leaves that band's views untouched.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

class SlideUpdateListener(
    private val firstPicker: NumberPickerView,
    private val verticalOffset: Int,
    private val secondPicker: NumberPickerView,
    private val thirdPicker: NumberPickerView,
    private val iconView: ImageView,
    private val horizontalOffset: Int,
    private val activity: SettingGuideActivity,
    private val landingOffset: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val pickerValue = valueAnimator.animatedValue as Float
        if (pickerValue <= 480.0f) {
            val alpha = (valueAnimator.animatedValue as Float) / 480.0f
            val translationY = verticalOffset * (1.0f - alpha)
            firstPicker.translationY = translationY
            firstPicker.alpha = alpha
            secondPicker.translationY = translationY
            secondPicker.alpha = alpha
            thirdPicker.translationY = translationY
            thirdPicker.alpha = alpha
        }
        
        // The icon's band ends at 280, so it reaches full alpha and zero offset while the other
        // views still need up to 480. At a value of 280 the icon is settled and the pickers are at
        // alpha of about 0.58.
        if ((valueAnimator.animatedValue as Float) <= 280.0f) {
            val alpha = (valueAnimator.animatedValue as Float) / 280.0f
            iconView.translationX = horizontalOffset * (1.0f - alpha)
            iconView.alpha = alpha
        }
        
        if ((valueAnimator.animatedValue as Float) <= 480.0f) {
            val alpha = (valueAnimator.animatedValue as Float) / 480.0f
            val translationX = landingOffset * (1.0f - alpha)
            
            if (activity.titleText != null) {
                activity.titleText!!.translationX = translationX
                activity.titleText!!.alpha = alpha
            }
            
            if (activity.firstPromptText != null) {
                activity.firstPromptText!!.translationX = translationX
                activity.firstPromptText!!.alpha = alpha
            }
            
            if (activity.secondPromptText != null) {
                activity.secondPromptText!!.translationX = translationX
                activity.secondPromptText!!.alpha = alpha
            }
        }
    }
}
