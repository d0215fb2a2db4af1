package com.torbedor.waterhelper.modules.settings

import android.view.View

/**
 * The button of the prompt that stands in for the system sound list: asks for the storage
 * permission.
 */
class PermissionButtonClickListener(val activity: AlarmSoundSettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Same request as the dialog's grant button in GrantPermissionClickListener.
        activity.requestStoragePermission()
    }
}
