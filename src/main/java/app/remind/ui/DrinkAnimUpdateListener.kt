/*
 * Shows each float frame of the drink animation as "+" followed by the volume from WaterPrefs'
 * default formatting in the activity's plus text view, and skips frames while that view is null.
 */
package app.remind.ui

import android.animation.ValueAnimator
import app.alarm.animation.WaterPrefs
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity

internal class DrinkAnimUpdateListener internal constructor(private val activity: ExternalAddDrinkAnimActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val textView = activity.plusText ?: return

        val value = animation.animatedValue as Float
        textView.text = "+" + WaterPrefs.formatVolumeDefault(value)
    }

}
