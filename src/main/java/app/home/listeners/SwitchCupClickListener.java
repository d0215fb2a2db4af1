/*
 * Opens the cup-switching dialog from the HomeFragment with a shared dismiss listener, so that
 * outside touches do not cancel it, and logs the button click.
 */
package app.home.listeners;

import android.app.Dialog;
import android.view.View;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchCupClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public SwitchCupClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // SwitchCupAlert is an inner class of HomeFragment and needs the fragment's activity,
        // which must be set or UninitializedPropertyAccessException is thrown.
        Dialog dialog = fragment.new SwitchCupAlert(activity);
        // The dismiss listener is a single shared instance, so every switch-cup dialog gets the
        // same handling when it closes.
        dialog.setOnDismissListener(app.alarm.animation.DialogDismissListener.INSTANCE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        MainActivity activity1 = fragment.activity;
        if (activity1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        AnalyticsHelper.logEvent(activity1, "context", "home_switchcup_btn_clicked", "eventId", activity1, "home_switchcup_btn_clicked");
    }
}
