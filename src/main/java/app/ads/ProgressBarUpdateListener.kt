/*
 * Copies each integer frame of a ValueAnimator into the progress bar's progress, so the animator
 * drives the bar directly.
 */
package app.ads

import android.animation.ValueAnimator
import android.widget.ProgressBar

internal class ProgressBarUpdateListener internal constructor(private val progressBar: ProgressBar) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        progressBar.progress = value
    }
}
