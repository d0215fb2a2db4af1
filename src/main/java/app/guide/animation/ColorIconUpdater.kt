/*
 * Each frame reads the animator's Int value as a color, applies it to the label's text, and tints
 * a newly created progress vector drawable with it, which then replaces the icon's image.
 */
package app.guide.animation

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity

class ColorIconUpdater(
    val label: TextView,
    val activity: InstructionGuideActivity,
    val icon: ImageView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        label.setTextColor(value)
        val drawable =
            VectorDrawableCompat.create(activity.resources, R.drawable.ic_guide_progress, null)
        // SRC_ATOP keeps the vector's shape and swaps only its color.
        drawable!!.setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
        icon.setImageDrawable(drawable)
    }
}
