/*
 * A no-argument Kotlin lambda. TargetAchievedAction passes it to FeedAdDialog as a callback. It
 * checks both calendar permissions through ContextCompat. If either one is missing, it shows a
 * CommonDialog whose positive button runs RequestCalendarPermissionAction. If both are granted,
 * some activity resolves a fixed intent action, and RemindManager reports a missed reminder, it
 * clears that flag, shows UnmonitoredPermissionDialog, and logs a MobclickAgent event. Every path
 * that does not throw returns Unit.INSTANCE.
 */
package app.home.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.ContextCompat;

import core.framework.app.AppHolder;
import app.framework.base.dialog.CommonDialog;
import app.remind.RemindManager;
import app.permission.dismiss.UnmonitoredPermissionDialog;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CalendarPermissionCheckAction extends Lambda implements Function0 {
    /**
     * Supplies the activity used for dialogs and events; it must be set before invoke, or the
     * lateinit checks below throw.
     */
    public final HomeFragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Both permissions must be granted to take the granted branch.
        String[] permissions = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        int length = permissions.length;
        int index = 0;
        // Starts at PERMISSION_GRANTED (0), so an empty array would count as granted.
        int result = 0;
        // stops at the first permission that is not granted
        while (true) {
            if (index < length) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(AppHolder.INSTANCE.getContext(), permissions[index]);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    // Example: WRITE is granted and READ is denied, so index 0 passes, index 1
                    // stores PERMISSION_DENIED here, and the loop breaks.
                    result = checkSelfPermission;
                    break;
                }
                index++;
                result = checkSelfPermission;
            } else {
                break;
            }
        }
        // Reached only when the loop ran past every permission without a denial.
        if (result == PackageManager.PERMISSION_GRANTED) {
            HomeFragment homeFragment = this.fragment;
            PackageManager packageManager = AppHolder.INSTANCE.getContext().getPackageManager();
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
            // If no activity handles this intent, nothing more happens.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Intrinsics.checkNotNullExpressionValue(activities, "packageManager.queryInte\u2026nager.MATCH_DEFAULT_ONLY)");
            if (activities.size() <= 0) {
                return Unit.INSTANCE;
            }
            // The flag is cleared before the dialog is shown, so one missed reminder produces the
            // dialog only once.
            if (RemindManager.hasMissedRemind()) {
                RemindManager.setHasMissedRemind(false);
                MainActivity dialogActivity = homeFragment.activity;
                if (dialogActivity == null) {
                    // Throws when the lateinit activity has not been set; the following throw null
                    // is not reached.
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                new UnmonitoredPermissionDialog(dialogActivity, true).show();
                MainActivity context = homeFragment.activity;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter("unmonitoredapps_alert_viewed", "eventId");
                Intrinsics.checkNotNullParameter("from", "eventKey");
                Intrinsics.checkNotNullParameter("shut_off", "eventValue");
                // One key/value pair records where the alert was shown from.
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("from", "shut_off");
                MobclickAgent.onEvent(context, "unmonitoredapps_alert_viewed", eventMap);
                return Unit.INSTANCE;
            }
        } else {
            MainActivity activity = this.fragment.activity;
            if (activity != null) {
                // The message asks the user to grant calendar read/write access so drink reminders
                // can be sent through the calendar. The labels are "OK" and "Later".
                CommonDialog commonDialog = new CommonDialog(activity, "我们会通过日历向您发送喝水提醒，避免您忘记喝水，此功能需要您授予日历读写权限", "好的", "稍后");
                // Only the positive button gets an action here; the other button adds no behaviour
                // in this code.
                commonDialog.onPositiveClick = new RequestCalendarPermissionAction(this.fragment);
                commonDialog.show();
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Reached when permissions are granted and no missed reminder is pending.
        return Unit.INSTANCE;
    }

    public CalendarPermissionCheckAction(HomeFragment homeFragment) {
        super(0);
        this.fragment = homeFragment;
    }
}
