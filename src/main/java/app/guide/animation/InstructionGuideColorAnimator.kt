/*
 * Recolours the step title each frame with the animator's Int value; the activity's stepText must
 * be set before the animation runs, or the !! throws.
 */
package app.guide.animation

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

internal class InstructionGuideColorAnimator(private val activity: InstructionGuideActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        //更新步骤标题文字的颜色
        val stepTitle = activity.stepText!!
        stepTitle.setTextColor(animation.animatedValue as Int)
    }
}
