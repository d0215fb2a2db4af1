/*
 * Handles the drink button of the drink report dialog: it logs analytics events, opens the
 * add-drink animation screen tagged with where it was started from, and closes the dialog.
 */
package app.remind.ui;

import android.content.Intent;
import android.view.View;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalDrinkReportActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkAddClickListener implements View.OnClickListener {
    public final ExternalDrinkReportActivity activity;
    public final ExternalDrinkReportActivity.ExternalDrinkReportDialog holder;

    public DrinkAddClickListener(ExternalDrinkReportActivity externalDrinkReportActivity, ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog) {
        this.activity = externalDrinkReportActivity;
        this.holder = externalDrinkReportDialog;
    }

    @Override
    public final void onClick(View view) {
        ExternalDrinkReportActivity externalDrinkReportActivity = this.activity;
        ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog = this.holder;
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "this$0");
        Intrinsics.checkNotNullParameter(externalDrinkReportDialog, "this$1");
        // The checks on string literals can never fail; they only guard the arguments handed to
        // the analytics call.
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        Intrinsics.checkNotNullParameter("drinkingreport_drink_clicked", "eventId");
        MobclickAgent.onEvent(externalDrinkReportActivity, "drinkingreport_drink_clicked");
        // The intent takes the dialog's context but is started from the activity below.
        Intent intent = new Intent(externalDrinkReportDialog.getContext(), ExternalAddDrinkAnimActivity.class);
        // NEW_TASK lets the start work from this context; if the animation screen already runs in
        // the task, screens above it are closed and it gets this intent rather than a new copy
        // being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_DRINK");
        externalDrinkReportActivity.startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition.
        externalDrinkReportActivity.overridePendingTransition(com.torbedor.waterhelper.R.anim.hb_fade_in, com.torbedor.waterhelper.R.anim.hb_fade_out);
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        Intrinsics.checkNotNullParameter("externalpunchin_drink_clicked", "eventId");
        // A second event is logged after the start, so one tap records two events.
        MobclickAgent.onEvent(externalDrinkReportActivity, "externalpunchin_drink_clicked");
        // The dialog is dismissed last, after the new screen has been started.
        externalDrinkReportDialog.dismiss();
    }
}
