/*
 * Opens a time picker for the drink record being edited, starting at that record's hour and
 * minute. The picker uses a 24-hour clock only when the system clock setting says so. The chosen
 * time is handled by a TimeSetListener that holds the dialog, the time label, the button and the
 * fragment. Dismissing the record dialog also dismisses the picker, and each successful open is
 * logged as an analytics event. The fragment's activity must be set, or the click throws.
 */
package app.home.listeners;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class IntakeTimeClickListener implements View.OnClickListener {
    /**
     * This is the record-edit dialog whose recordTime seeds the picker and which gets the
     * picker-closing dismiss listener.
     */
    public final HomeFragment.RecordEditAlert dialog;

    public final HomeFragment fragment;

    public final Button timeButton;

    /**
     * The label and button here are passed through to TimeSetListener, which receives the picked
     * time.
     */
    public final TextView timeText;

    public IntakeTimeClickListener(
            HomeFragment.RecordEditAlert recordEditAlert, HomeFragment homeFragment, TextView textView, Button button) {
        this.dialog = recordEditAlert;
        this.fragment = homeFragment;
        this.timeText = textView;
        this.timeButton = button;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment.RecordEditAlert recordEditAlert = this.dialog;
        HomeFragment homeFragment = this.fragment;
        TextView textView = this.timeText;
        Button button = this.timeButton;
        Intrinsics.checkNotNullParameter(recordEditAlert, "this$0");
        Intrinsics.checkNotNullParameter(homeFragment, "this$1");
        Calendar instance = Calendar.getInstance();
        // The current time zone is used, so a record stored as epoch millis opens at its local
        // wall-clock hour and minute.
        instance.setTimeInMillis(recordEditAlert.recordTime);
        int i = instance.get(Calendar.HOUR_OF_DAY);
        int i2 = instance.get(Calendar.MINUTE);
        Activity currentActivity = homeFragment.activity;
        if (currentActivity != null) {
            String string = Settings.System.getString(currentActivity.getContentResolver(), "time_12_24");
            boolean z = true;
            // The picker uses a 24-hour clock only when the setting is exactly "24". A null, empty
            // or "12" value gives the 12-hour clock.
            if (TextUtils.isEmpty(string) || !Intrinsics.areEqual(string, "24")) {
                z = false;
            }
            MainActivity mainActivity = homeFragment.activity;
            if (mainActivity != null) {
                TimeSetListener timeSetListener = new TimeSetListener(recordEditAlert, textView, button, homeFragment);
                TimePickerDialog timePickerDialog = new TimePickerDialog(mainActivity, timeSetListener, i, i2, z);
                Activity activity = homeFragment.activity;
                if (activity != null) {
                    // If the activity is finishing, the method returns without showing the picker,
                    // setting the dismiss listener or logging.
                    if (!activity.isFinishing()) {
                        timePickerDialog.show();
                        // This replaces any dismiss listener already on the record dialog, so
                        // closing the record dialog also closes the picker.
                        recordEditAlert.setOnDismissListener(new TimePickerDismissListener(timePickerDialog));
                        MainActivity mainActivity2 = homeFragment.activity;
                        if (mainActivity2 != null) {
                            AnalyticsHelper.logEvent(mainActivity2, "context", "record_edit_intaketime_clicked", "eventId", mainActivity2, "record_edit_intaketime_clicked");
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }
}
