/*
 * Drives the flip from the alert to the explanation with one Float animator running from 0 to 1.
 * The cup, badge and count converge from offset positions, while the alert texts slide right and
 * fade and the title and description slide in from the left. Every property is a linear function
 * of the same value, so all elements arrive together at value 1.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

internal class InstructionGuideFlipAnimator(private val amountText: TextView, private val cupImage: ImageView,
                                            private val cupDistance: Float, private val badgeImage: ImageView,
                                            private val badgeDistance: Float, private val countText: TextView,
                                            private val titleText: TextView, private val descriptionText: TextView,
                                            private val activity: InstructionGuideActivity, private val alertTitleText: TextView,
                                            private val alertDescriptionText: TextView) : ValueAnimator.AnimatorUpdateListener {
    //仅用于在过程中，更新元素的位置/透明度属性
    override fun onAnimationUpdate(animation: ValueAnimator) {
        amountText.alpha = animation.animatedValue as Float

        // The cup grows from half to full size and climbs from cupDistance below to its place; at
        // 0.5 it is at 0.75 scale.
        cupImage.scaleY = (animation.animatedValue as Float) * 0.5f + 0.5f
        cupImage.scaleX = (animation.animatedValue as Float) * 0.5f + 0.5f
        cupImage.translationY = (1 - (animation.animatedValue as Float)) * cupDistance

        // The badge and the count share one path: they start 1.7 times larger, offset up and left
        // by cupDistance and badgeDistance, and shrink to normal size at their resting spots.
        badgeImage.scaleY = (1.7f - (animation.animatedValue as Float) * 0.7f)
        badgeImage.scaleX = (1.7f - (animation.animatedValue as Float) * 0.7f)
        badgeImage.translationX = -badgeDistance * (1 - (animation.animatedValue as Float))
        badgeImage.translationY = -cupDistance * (1 - (animation.animatedValue as Float))
        badgeImage.rotation = 30 * (animation.animatedValue as Float)

        countText.translationX = -badgeDistance * (1 - (animation.animatedValue as Float))
        countText.translationY = -cupDistance * (1 - (animation.animatedValue as Float))

        countText.alpha = animation.animatedValue as Float
        // The count turns from -30 to 0 degrees while the badge turns from 0 to 30.
        countText.rotation = -30 * (1 - (animation.animatedValue as Float))
        countText.scaleY = (1.7f - (animation.animatedValue as Float) * 0.7f)
        countText.scaleX = (1.7f - (animation.animatedValue as Float) * 0.7f)

        titleText.alpha = animation.animatedValue as Float
        descriptionText.alpha = animation.animatedValue as Float

        titleText.translationX = activity.screenWidth * ((animation.animatedValue as Float) - 1)
        descriptionText.translationX = activity.screenWidth * ((animation.animatedValue as Float) - 1)

        alertTitleText.alpha = 1 - (animation.animatedValue as Float)
        alertDescriptionText.alpha = 1 - (animation.animatedValue as Float)

        alertTitleText.translationX = activity.screenWidth * (animation.animatedValue as Float)
        alertDescriptionText.translationX = activity.screenWidth * (animation.animatedValue as Float)
    }
}
