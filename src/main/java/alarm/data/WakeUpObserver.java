/*
 * Regenerates the reminder list when its watched value changes. AlarmScheduler.initialize
 * registers it for MMKVUSER_WAKE_UP_TIME with the worker handler, so onChange runs on that thread.
 * It returns early once markDrinkAlarmAdjusted has set its flag. Otherwise it calls requestRefresh
 * only when the current process is the package name plus ":work".
 */
package alarm.data;

import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mmkv.MMKV;

import core.framework.app.AppHolder;

import java.util.List;
import java.util.Objects;

/**
 * 起床配置监听器，用于处理起床时间变化
 */
public final class WakeUpObserver extends ContentObserver {

    @Override
    public void onChange(boolean selfChange) {
        // The flag is read on each change, so setting it takes effect at once.
        if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", false)) {
            return;
        }
        Context context = AppHolder.INSTANCE.getContext();
        int myPid = android.os.Process.myPid();
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager manager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // The name comes from matching this pid among running app processes. If the
        // ActivityManager or the list is missing it stays null, and no refresh happens.
        String processName = null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // 只在 :work 进程中重新生成闹钟
        boolean isWorkProcess = Objects.equals(processName, AppHolder.INSTANCE.getContext().getPackageName() + ":work");
        if (isWorkProcess) {
            AlarmScheduler.INSTANCE.requestRefresh();
        }
    }

    public WakeUpObserver(Handler handler) {
        super(handler);
    }
}
