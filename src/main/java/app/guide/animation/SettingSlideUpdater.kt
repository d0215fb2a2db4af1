/*
 * Moves the setting screen's elements out, driven by one Float animator value on a shared scale.
 * The selector slides by selectorDistance and fades over 0–600, and the title text does the same
 * over 0–480. The container starts 40 later, moves over 40–640 and fades faster than it moves.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.view.View
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

class SettingSlideUpdater(
    val container: View,
    val selector: View,
    val selectorDistance: Int,
    val activity: SettingGuideActivity,
    val titleTextDistance: Int,
    val containerDistance: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val containerDelay = 40
        val selectorInvisiblePart = 600
        val textInvisiblePart = 480
        val containerInvisiblePart = containerDelay + selectorInvisiblePart

        // Past 640 the container is forced hidden, since the range branch below no longer runs.
        if (animation.animatedValue as Float > containerInvisiblePart) {
            container.alpha = 0f
        }
        if (animation.animatedValue as Float <= selectorInvisiblePart) {
            val selectorFactor = animation.animatedValue as Float / selectorInvisiblePart
            selector.translationX = selectorDistance * selectorFactor
            selector.alpha = 1 - selectorFactor
        }

        if (animation.animatedValue as Float <= textInvisiblePart) {
            val selectorTextValue = animation.animatedValue as Float / textInvisiblePart
            activity.titleText?.translationX = titleTextDistance * selectorTextValue
            activity.titleText?.alpha = 1 - selectorTextValue
        } else {
            activity.titleText?.alpha = 0f
        }

        if (animation.animatedValue as Float >= containerDelay && animation.animatedValue as Float <= containerInvisiblePart) {
            val containerFactor = (animation.animatedValue as Float - containerDelay) /
                    (containerInvisiblePart - containerDelay)
            container.translationX = containerDistance * containerFactor
            // The 1.2 factor fades the container early: at value 340 the factor is 0.5 and alpha
            // is 0.4; from a factor of about 0.83 on, it clamps to 0.
            container.alpha = Math.max(1 - containerFactor * 1.2, 0.0).toFloat()
        }
    }
}
