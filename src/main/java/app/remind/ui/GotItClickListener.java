/*
 * Closes the drink report dialog when its acknowledge button is tapped, logging one analytics
 * event first; nothing else is started or changed.
 */
package app.remind.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalDrinkReportActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class GotItClickListener implements View.OnClickListener {
    public final ExternalDrinkReportActivity activity;
    public final ExternalDrinkReportActivity.ExternalDrinkReportDialog dialog;

    public GotItClickListener(ExternalDrinkReportActivity externalDrinkReportActivity, ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog) {
        this.activity = externalDrinkReportActivity;
        this.dialog = externalDrinkReportDialog;
    }

    @Override
    public final void onClick(View view) {
        ExternalDrinkReportActivity externalDrinkReportActivity = this.activity;
        // The dialog is held as a plain AppCompatDialog, since only dismiss is needed.
        AppCompatDialog appCompatDialog = this.dialog;
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "this$0");
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$1");
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        Intrinsics.checkNotNullParameter("drinkingreport_gotit_clicked", "eventId");
        // The event is sent before dismissal, while the dialog is still showing.
        MobclickAgent.onEvent(externalDrinkReportActivity, "drinkingreport_gotit_clicked");
        appCompatDialog.dismiss();
    }
}
