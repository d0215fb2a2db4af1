package com.torbedor.waterhelper.modules.settings

import android.view.View

/**
 * The sound screen's up arrow: the same as the back key, which stores the chosen sound.
 */
class NavigationClickListener(val activity: AlarmSoundSettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Routed through onBackPressed so the chosen sound is stored here too.
        activity.onBackPressed()
    }
}
