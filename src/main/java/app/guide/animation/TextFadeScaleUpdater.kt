/*
 * Crossfades text and zooms an image in from one Float animator value. Up to 400 the title,
 * subtitle and text fade out; past 400 they are held hidden while textTop fades in over the next
 * 100. The image scale is 1 + 20 × (1 − value / 500).
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView

class TextFadeScaleUpdater(
    val title: TextView,
    val subtitle: TextView,
    val text: TextView,
    val textTop: TextView,
    val image: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val firstPart = 400
        val secondPart = 100

        if (animation.animatedValue as Float <= firstPart) {
            val firstPartFactor = animation.animatedValue as Float / firstPart
            title.alpha = 1 - firstPartFactor
            subtitle.alpha = 1 - firstPartFactor
            text.alpha = 1 - firstPartFactor
        }

        if (animation.animatedValue as Float > firstPart) {
            textTop.alpha = (animation.animatedValue as Float - firstPart) / secondPart
            title.alpha = 0f
            subtitle.alpha = 0f
            text.alpha = 0f
        }

        val thirdPart = secondPart+firstPart
        val scale = animation.animatedValue as Float / thirdPart

        // Value 0 gives scale 21, value 250 gives 11, and value 500 gives 1.
        image.scaleY = 1 + 20 * (1 - scale)
        image.scaleX = 1 + 20 * (1 - scale)
    }
}
