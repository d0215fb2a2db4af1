package app.home.listeners;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

/**
 * Closes the time picker when the record edit dialog that opened it closes.
 */
public final class TimePickerDismissListener implements DialogInterface.OnDismissListener {
    public final TimePickerDialog timePickerDialog;

    public TimePickerDismissListener(TimePickerDialog timePickerDialog) {
        this.timePickerDialog = timePickerDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissing a picker that is not showing has no effect, so it does not matter which
        // dialog closes first.
        this.timePickerDialog.dismiss();
    }
}
