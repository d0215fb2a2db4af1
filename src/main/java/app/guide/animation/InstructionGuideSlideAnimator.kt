/*
 * Slides the alert away to the left and the title and description in from the right, carrying the
 * cup row with them, from one Float animator expected to run from 0 to 800.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

internal class InstructionGuideSlideAnimator(private val titleText: TextView, private val descriptionText: TextView, private val activity: InstructionGuideActivity, private val alertTitleText: TextView, private val alertDescriptionText: TextView, private val cupImage0: ImageView, private val cupImage4: ImageView, private val cupDistance0To4: Float, private val cupImage5: ImageView, private val cupDistance0To5: Float, private val cupImage6: ImageView, private val cupDistance0To6: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Rescales 0 to 800 into 0 to 1; at 400 the texts are half visible and half a screen width
        // right of their place.
        val alpha = (animation.animatedValue as Float) / 800f
        titleText.alpha = alpha
        descriptionText.alpha = alpha

        titleText.translationX = (1 - alpha) * activity.screenWidth
        descriptionText.translationX = (1 - alpha) * activity.screenWidth

        alertTitleText.alpha = 1 - alpha
        alertDescriptionText.alpha = 1 - alpha

        alertTitleText.translationX = -alpha * activity.screenWidth
        alertDescriptionText.translationX = -alpha * activity.screenWidth

        cupImage0.translationX = -alpha * activity.screenWidth

        // Each cup keeps its distance from cup 0 while the whole row moves left by one screen
        // width.
        cupImage4.translationX = cupDistance0To4 - alpha * activity.screenWidth
        cupImage5.translationX = cupDistance0To5 - alpha * activity.screenWidth
        cupImage6.translationX = cupDistance0To6 - alpha * activity.screenWidth

        // Cups 4 to 6 turn together up to 60 degrees; cup 0 does not rotate.
        val angle = alpha * 60
        cupImage4.rotation = angle
        cupImage5.rotation = angle
        cupImage6.rotation = angle
    }
}
