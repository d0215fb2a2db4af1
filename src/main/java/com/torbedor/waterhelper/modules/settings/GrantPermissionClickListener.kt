package com.torbedor.waterhelper.modules.settings

import android.view.View

/**
 * The grant button of the storage-permission dialog: asks for the permission.
 */
class GrantPermissionClickListener(val activity: AlarmSoundSettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Same request as PermissionButtonClickListener; only the button differs.
        activity.requestStoragePermission()
    }
}
