/*
 * Ties the illustration's fade, the button's fade and the button's slide to one Float value per
 * frame, so all three stay in step.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.Button
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

/**
 * Crossfades the illustration out and the start button in, as the value runs from 0 to 1.
 */
internal class InstructionGuideButtonAnimator(private val activity: InstructionGuideActivity, private val startButton: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val explanation = activity.findViewById<View>(R.id.guide_instruction_step_illustration)
        explanation.alpha = 1 - (animation.animatedValue as Float)

        startButton.alpha = (animation.animatedValue as Float)

        //设置下一步按钮的位置
        val offset = 1 - (animation.animatedValue as Float)
        // Density turns 100dp into pixels; at value 0.5 the button sits 50dp low, and at 1 it
        // rests at zero offset.
        startButton.translationY = activity.resources.displayMetrics.density * 100 * offset
    }
}
