package com.torbedor.waterhelper.modules.settings

import android.media.RingtoneManager
import app.common.CommonUtils

/**
 * Runs on the sound screen's work thread: reads the system notification sounds, then on the UI
 * thread fills the system list and, when nothing is chosen yet, restores the stored choice (which
 * may be one of these sounds).
 */
class PostedLoadRunnable(val activity: AlarmSoundSettingActivity) : Runnable {

    override fun run() {
        val sounds = ArrayList<AlarmSoundSettingActivity.SoundItem>()
        try {
            val ringtoneManager = RingtoneManager(activity)
            ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION)
            val cursor = ringtoneManager.cursor
            while (cursor.moveToNext()) {
                val name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                // The cursor's position is the index the ringtone manager uses for this row's URI.
                val uri = ringtoneManager.getRingtoneUri(cursor.position)
                sounds.add(activity.SoundItem(name, uri.toString()))
            }
        } catch (e: Exception) {
            CommonUtils.reportError(e)
        }
        activity.runOnUiThread {
            // The screen may have closed while the sounds were read.
            if (!activity.isFinishing) {
                activity.systemSounds.clear()
                activity.systemSounds.addAll(sounds)
                activity.systemSoundAdapter?.notifyDataSetChanged()
                // -1 in both lists means nothing is chosen; a choice the user made meanwhile is
                // kept.
                if (activity.selectedReminderSound == -1 && activity.selectedSystemSound == -1) {
                    activity.restoreSelection()
                }
            }
        }
    }
}
