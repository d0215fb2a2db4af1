/*
 * Plays the drink-count intro from one Float animator expected to run from 0 to 500. The title,
 * description and icon fade and settle across the whole range, while the count waits for the last
 * fifth.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

internal class InstructionGuideCountAnimator(private val countText: TextView, private val drinkCount: Int, private val titleText: TextView, private val activity: InstructionGuideActivity, private val descriptionText: TextView, private val drinkIcon: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Below 400 the count is left untouched; from 400 to 500 its alpha climbs from 0 to 1.
        if ((animation.animatedValue as Float) >= 400) {
            val value = ((animation.animatedValue as Float) - 400) / 100f
            countText.alpha = value

            // Counts up from ×0 to ×drinkCount; at 450 it shows half of drinkCount, rounded.
            countText.text = "×" + Math.round(value * drinkCount)
        }

        val value = (animation.animatedValue as Float) / 500f
        titleText.alpha = value
        // The title and description rise from 20dp below their place; at 250 they sit at half
        // alpha and 10dp low.
        val currentOffset = activity.resources.displayMetrics.density * 20f * (1 - value)
        titleText.translationY = currentOffset

        descriptionText.alpha = value
        descriptionText.translationY = currentOffset

        drinkIcon.alpha = value
        drinkIcon.scaleY = value
        drinkIcon.scaleX = value
    }
}
