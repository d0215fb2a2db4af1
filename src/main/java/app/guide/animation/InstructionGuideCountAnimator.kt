package app.guide.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

/**
 * Counter animation on a 0 to 500 Float timeline: texts and icon appear over the whole range, the
 * count only in the last 100.
 */
internal class InstructionGuideCountAnimator(private val countText: TextView, private val BPM: Int, private val stepBackText9: TextView, private val activity: InstructionGuideActivity, private val divideText9: TextView, private val times: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Below 400 the count text is left untouched.
        if ((animation.animatedValue as Float) >= 400) {
            val value = ((animation.animatedValue as Float) - 400) / 100f
            countText.alpha = value

            // Counts up from ×0 to ×BPM; at 450 it shows half of BPM, rounded.
            countText.text = "×" + Math.round(value * BPM)
        }

        val value = (animation.animatedValue as Float) / 500f
        stepBackText9.alpha = value
        // Rises from 20dp below its position, scaled by screen density.
        val currentOffset = activity.resources.displayMetrics.density * 20f * (1 - value)
        stepBackText9.translationY = currentOffset

        divideText9.alpha = value
        divideText9.translationY = currentOffset

        times.alpha = value
        times.scaleY = value
        times.scaleX = value
    }
}
