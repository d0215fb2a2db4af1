/*
 * Stops the shared reminder sound when this broadcast arrives, but only if the receiving process
 * is the app's ":work" process. It finds the current process name by matching its pid against the
 * running-process list from ActivityManager. It then stops, releases and clears the static player
 * held by ReminderAlert.
 */
package com.torbedor.waterhelper.modules.water.remind;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.framework.app.AppHolder;
import app.reminder.ReminderAlert;

import kotlin.text.StringsKt;

import java.util.List;

public final class NotificationCancelReceiver extends BroadcastReceiver {
    /** 仅在 ":work" 进程中停止并释放正在播放的提醒音 */
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = AppHolder.Companion.getContext();
        int myPid = android.os.Process.myPid();
        Object systemService = appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager manager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List<ActivityManager.RunningAppProcessInfo> list = manager == null ? null : manager.getRunningAppProcesses();
        String processName = null;
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // If no entry matches, or the service or list is unavailable, processName stays
                // null, the comparison fails and nothing is stopped.
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        if (StringsKt.equals(processName,
                AppHolder.Companion.getContext().getPackageName() + ":work", true)) {
            // A player that exists but is not playing is left as it is and is not released.
            if (ReminderAlert.player != null && ReminderAlert.player.isPlaying()) {
                ReminderAlert.player.stop();
                ReminderAlert.player.release();
                ReminderAlert.player = null;
            }
        }
    }
}
