/*
 * Applies the reminder mode chosen in the settings dialog. The new mode is saved to multi-process
 * MMKV. When all calendar permissions are granted, a calendar cleanup task is posted, and, unless
 * the mode is 300, an alarm reload task is posted on the scheduler's worker thread. The settings
 * row is relabelled, the dialog is closed, the vibration preference is set for the mode, and the
 * choice is reported to analytics. Modes 300, 301 and 302 map to "turn off", "mute" and "auto".
 * Any other mode skips the vibration and analytics steps.
 */
package app.home.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import alarm.data.AlarmLoadTask;
import alarm.data.AlarmScheduler;
import app.calendar.CalendarCleanupTask;
import app.calendar.CalendarHelper;
import app.alarm.animation.WaterPrefs;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.main.SettingFragment;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReminderModeClickListener implements View.OnClickListener {
    public final SettingFragment.ReminderModeDialog dialog;

    public final SettingFragment fragment;

    public ReminderModeClickListener(SettingFragment.ReminderModeDialog reminderModeDialog, SettingFragment settingFragment) {
        this.dialog = reminderModeDialog;
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        String str;
        SettingFragment.ReminderModeDialog reminderModeDialog = this.dialog;
        SettingFragment settingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(reminderModeDialog, "this$0");
        Intrinsics.checkNotNullParameter(settingFragment, "this$1");
        // The mode is read from the dialog here and again in the switch below; both reads come
        // from the same dialog field.
        int mode = reminderModeDialog.mode;
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_MODE", "key");
        // Multi-process mode, so other processes see the new value.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
        mmkv.putInt("MMKV_REMINDER_MODE", mode);
        // Reschedule only when every required permission is granted
        String[] permissions = CalendarHelper.permissions;
        boolean allGranted = true;
        // The loop stops at the first permission not granted. An empty permissions array leaves
        // allGranted true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppHolder.INSTANCE.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // The cleanup task is posted only if the calendar handler exists; a null handler skips
            // it silently.
            Handler calendarHandler = CalendarHelper.handler;
            if (calendarHandler != null) {
                calendarHandler.post(CalendarCleanupTask.INSTANCE);
            }
            // The mode is read back through WaterPrefs rather than taken from the local variable.
            // With 300, only the cleanup runs and no alarms are reloaded.
            if (WaterPrefs.getReminderMode() != 300) {
                Context context = AppHolder.INSTANCE.getContext();
                CalendarHelper.CalendarAlarmListener listener = new CalendarHelper.CalendarAlarmListener();
                Handler handler = CalendarHelper.handler;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(listener, "listener");
                Handler alarmHandler = AlarmScheduler.workerHandler;
                // The alarm worker handler must already exist, or the Kotlin null check throws
                // here, after the mode has already been saved.
                Intrinsics.checkNotNull(alarmHandler);
                alarmHandler.post(new AlarmLoadTask(handler, listener));
            }
        }
        // Without an adapter, the row is not relabelled, but the dialog is still dismissed and the
        // event is still logged.
        RecyclerView.Adapter adapter = settingFragment.adapter;
        if (adapter != null) {
            // The row index comes from itemPositions. A missing "ITEM_TYPE_REMINDER_MODE" key
            // fails the null check.
            Object obj = settingFragment.itemPositions.get("ITEM_TYPE_REMINDER_MODE");
            Intrinsics.checkNotNull(obj);
            SettingItem settingItem = settingFragment.items.get(((Number) obj).intValue());
            MainActivity mainActivity = settingFragment.activity;
            if (mainActivity != null) {
                Intrinsics.checkNotNullParameter(mainActivity, "context");
                // Labels: 300 gives turn_off and 301 gives mute. Every other value, including 302
                // and unknown modes, gives auto.
                int reminderMode = WaterPrefs.getReminderMode();
                if (reminderMode == 300) {
                    str = AppHolder.INSTANCE.getContext().getString(R.string.turn_off);
                    Intrinsics.checkNotNullExpressionValue(str, "HBApplication.context.getString(R.string.turn_off)");
                } else if (reminderMode != 301) {
                    str = AppHolder.INSTANCE.getContext().getString(R.string.auto);
                    Intrinsics.checkNotNullExpressionValue(str, "HBApplication.context.getString(R.string.auto)");
                } else {
                    str = AppHolder.INSTANCE.getContext().getString(R.string.mute);
                    Intrinsics.checkNotNullExpressionValue(str, "HBApplication.context.getString(R.string.mute)");
                }
                settingItem.content = str;
                RecyclerView.Adapter adapter2 = settingFragment.adapter;
                Intrinsics.checkNotNull(adapter2);
                Object obj2 = settingFragment.itemPositions.get("ITEM_TYPE_REMINDER_MODE");
                Intrinsics.checkNotNull(obj2);
                adapter2.notifyItemChanged(((Number) obj2).intValue());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        }
        // The dialog closes before the analytics step, so an unknown mode still closes it and then
        // returns from the default case.
        reminderModeDialog.dismiss();
        MainActivity eventActivity;
        String modeName;
        Map<String, String> eventMap;
        switch (reminderModeDialog.mode) {
            case 300:
                // Modes 300 and 301 store vibration as false; only 302 stores true.
                AnalyticsHelper.putMmkvBoolean("MMKV_REMINDER_VIBRATION_ENABLE", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_VIBRATION_ENABLE", false);
                eventActivity = settingFragment.activity;
                if (eventActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                modeName = "turn off";
                // Each case builds the event map for "home_notificationmode_modified" with the
                // mode label. The label is then put again under "mode" below.
                eventMap = AnalyticsHelper.newEventMap(eventActivity, "context", "home_notificationmode_modified", "eventId", "mode", "eventKey", "turn off", "eventValue");
                break;
            case 301:
                AnalyticsHelper.putMmkvBoolean("MMKV_REMINDER_VIBRATION_ENABLE", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_VIBRATION_ENABLE", false);
                eventActivity = settingFragment.activity;
                if (eventActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                modeName = "mute";
                eventMap = AnalyticsHelper.newEventMap(eventActivity, "context", "home_notificationmode_modified", "eventId", "mode", "eventKey", modeName, "eventValue");
                break;
            case 302:
                AnalyticsHelper.putMmkvBoolean("MMKV_REMINDER_VIBRATION_ENABLE", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_VIBRATION_ENABLE", true);
                eventActivity = settingFragment.activity;
                if (eventActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                modeName = "auto";
                eventMap = AnalyticsHelper.newEventMap(eventActivity, "context", "home_notificationmode_modified", "eventId", "mode", "eventKey", modeName, "eventValue");
                break;
            // Unknown modes return here: no vibration preference is written and no event is sent.
            default:
                return;
        }
        eventMap.put("mode", modeName);
        Intrinsics.checkNotNullParameter(eventActivity, "context");
        Intrinsics.checkNotNullParameter("home_notificationmode_modified", "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        // The event is sent through the analytics agent with the "mode" entry, for example
        // {"mode": "mute"} for 301.
        MobclickAgent.onEvent(eventActivity, "home_notificationmode_modified", eventMap);
    }
}
