/*
 * Sets the guide's grid background color on every frame from the animator's value, looking the
 * view up afresh each time; the cast requires the driving animator to produce Int colors.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

internal class InstructionGuideBackgroundAnimator(private val activity: InstructionGuideActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        //更新背景颜色
        val gridBackground = activity.findViewById<FrameLayout>(R.id.guide_instruction_grid_background)
        gridBackground.setBackgroundColor(animation.animatedValue as Int)
    }
}
