/*
 * Runs a two-stage screen transition from one Float animator value. Up to 200 the title fades from
 * 1 to 0; past 200 the title is held hidden while the container fades in over the next 240 units
 * and the subtitle and both content texts slide up from 150dp below their places.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity
import com.torbedor.waterhelper.modules.guide.view.ProgressRing
import com.torbedor.waterhelper.modules.guide.view.WaveView

class GuideFrameUpdater(
    val title: TextView,
    val container: ConstraintLayout,
    val activity: InstructionGuideActivity,
    val subtitle: TextView,
    val contentTop: TextView,
    val contentBottom: TextView,
    val ring: ProgressRing,
    val image: ImageView,
    val wave: WaveView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val firstPart = 200
        val secondPart = 240
        val firstAnimDistanceToDp = 150

        val value = animation.animatedValue as Float
        if (value <= firstPart) {
            title.alpha = 1 - value / firstPart
        }

        if (value > firstPart) {
            // Value 320 gives factor 0.5: container alpha 0.5 and the texts 75dp below their
            // places.
            val secondPartFactor = (value - firstPart) / secondPart
            container.alpha = secondPartFactor
            val translationValue =
                (1 - secondPartFactor) * (firstAnimDistanceToDp * activity.resources.displayMetrics.density)
            subtitle.translationY = translationValue
            contentTop.translationY = translationValue
            contentBottom.translationY = translationValue

            title.alpha = 0f
        }

        // Ring and image fade and shrink over both parts while the wave rises
        val thirdPart = firstPart + secondPart
        val thirdPartFactor = value / thirdPart
        ring.alpha = 1 - thirdPartFactor
        image.alpha = 1 - thirdPartFactor
        // At value 440 the factor is 1, so ring and image reach alpha 0 and scale 0.2.
        ring.scaleX = 1 - 0.8f * thirdPartFactor
        ring.scaleY = 1 - 0.8f * thirdPartFactor
        image.scaleX = 1 - 0.8f * thirdPartFactor
        image.scaleY = 1 - 0.8f * thirdPartFactor
        // The wave level starts at 0.05 at value 0.
        wave.setWaveLevelRatio(0.05f + thirdPartFactor)
    }
}
