/*
 * Drives the guide screen's entrance animation from one ValueAnimator's values, read as elapsed
 * units. The two pickers slide vertically and fade in over 0 to 480. The icon slides horizontally
 * and fades in over 0 to 280. The activity's description text slides horizontally and fades in
 * over 0 to 480.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

/**
 * 引导页渐显动画的更新监听类（选择器、图标、说明文字平移并淡入）
 */
internal class GuideFadeListener(
    private val upperPicker: NumberPickerView,
    private val upperOffset: Int,
    private val lowerPicker: NumberPickerView,
    private val iconView: ImageView,
    private val iconOffset: Int,
    private val activity: SettingGuideActivity,
    private val textOffset: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Past 480 the pickers are no longer updated, so they keep whatever the last frame at or
        // below 480 set.
        if (animation.animatedValue as Float <= GUIDE_UP_MOVE_TIME) {
            // Float divided by Long gives a Float; for example, 240 gives progress 0.5, so both
            // pickers sit at half of upperOffset with alpha 0.5.
            val progress = animation.animatedValue as Float / GUIDE_UP_MOVE_TIME.toLong()
            upperPicker.translationY = (1.0f - progress) * upperOffset
            upperPicker.alpha = progress
            // The lower picker also uses upperOffset, so both pickers move by the same distance.
            lowerPicker.translationY = (1.0f - progress) * upperOffset
            lowerPicker.alpha = progress
        }
        // The icon finishes first, at 280; past that value its progress is held at 1, so it ends
        // fully shown and in place.
        run {
            val progress = minOf(animation.animatedValue as Float / GUIDE_ICON_MOVE_TIME.toLong(), 1f)
            iconView.translationX = (1.0f - progress) * iconOffset
            iconView.alpha = progress
        }
        if (animation.animatedValue as Float <= GUIDE_TEXT_MOVE_TIME) {
            val progress = animation.animatedValue as Float / GUIDE_TEXT_MOVE_TIME.toLong()
            // The text is read from the activity on each frame, and a null description is just
            // skipped.
            activity.descriptionText?.translationX = (1.0f - progress) * textOffset
            activity.descriptionText?.alpha = progress
        }
    }

    companion object {
        private const val GUIDE_ICON_MOVE_TIME = 280
        private const val GUIDE_TEXT_MOVE_TIME = 480
        private const val GUIDE_UP_MOVE_TIME = 480
    }
}
