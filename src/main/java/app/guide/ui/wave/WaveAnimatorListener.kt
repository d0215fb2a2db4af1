/*
 * Feeds each animator value into the wave view as its water level ratio.
 */
package app.guide.ui.wave

import android.animation.ValueAnimator
import com.torbedor.waterhelper.modules.guide.view.WaveView

/**
 * 波浪动画更新监听器：把动画值写入 WaveView 并重绘
 */
internal class WaveAnimatorListener(private val waveView: WaveView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        waveView.waterLevelRatio = valueAnimator.animatedValue as Float
        // Invalidating asks for a redraw with the new level.
        waveView.invalidate()
    }
}
