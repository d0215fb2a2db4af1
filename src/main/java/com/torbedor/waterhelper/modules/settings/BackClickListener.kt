package com.torbedor.waterhelper.modules.settings

import android.view.View

/**
 * The reminder-times toolbar's up arrow: the same as the back key, which also rebuilds the
 * reminders when the list was left empty.
 */
class BackClickListener(val activity: AlarmTimeSettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Goes through onBackPressed so the empty-list rebuild runs here too.
        activity.onBackPressed()
    }
}
