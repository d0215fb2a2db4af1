/*
 * Opens the edit dialog for the drink record at a list position. It closes the record popup, shows
 * the fragment's RecordEditAlert so that outside touches do not cancel it, and logs an edit event.
 */
package app.home.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RecordEditClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int position;

    public RecordEditClickListener(HomeFragment homeFragment, int i) {
        this.fragment = homeFragment;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        int position = this.position;
        PopupWindow popupWindow = fragment.recordPopup;
        // The popup is dismissed and its field cleared first, so a later click does not dismiss it
        // again.
        if (popupWindow != null) {
            popupWindow.dismiss();
            fragment.recordPopup = null;
        }
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // RecordEditAlert is an inner class of HomeFragment, hence the fragment.new form; it
        // receives the activity and the position.
        Dialog dialog = fragment.new RecordEditAlert(activity, position);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        MainActivity activity1 = fragment.activity;
        if (activity1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        AnalyticsHelper.logEvent(activity1, "context", "record_edit_clicked", "eventId", activity1, "record_edit_clicked");
    }
}
