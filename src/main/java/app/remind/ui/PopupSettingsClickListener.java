/*
 * Opens the app's start screen from the settings item of the report dialog's menu popup, closing
 * the popup and the dialog along the way.
 */
package app.remind.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.torbedor.waterhelper.SplashActivity;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalDrinkReportActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PopupSettingsClickListener implements View.OnClickListener {
    public final ExternalDrinkReportActivity activity;
    public final ExternalDrinkReportActivity.ExternalDrinkReportDialog holder;

    /**
     * Takes the dialog first and the activity second, the reverse order of DrinkAddClickListener.
     */
    public PopupSettingsClickListener(ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog, ExternalDrinkReportActivity externalDrinkReportActivity) {
        this.holder = externalDrinkReportDialog;
        this.activity = externalDrinkReportActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog = this.holder;
        Activity hostActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalDrinkReportDialog, "this$0");
        Intrinsics.checkNotNullParameter(hostActivity, "this$1");
        PopupWindow popupWindow = externalDrinkReportDialog.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field leaves the dialog with no popup, so a later menu tap builds a
            // fresh one.
            externalDrinkReportDialog.popupWindow = null;
        }
        Intent intent = new Intent(externalDrinkReportDialog.getContext(), SplashActivity.class);
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_SETTING");
        // The start-from extra names the report settings item as the source; the flags reuse an
        // existing instance in the task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        hostActivity.startActivity(intent);
        // The dialog is dismissed only after the start call.
        externalDrinkReportDialog.dismiss();
    }
}
