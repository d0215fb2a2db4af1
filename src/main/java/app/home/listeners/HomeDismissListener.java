/*
 * Refreshes the reminders through RemindManager each time the dialog it is set on is dismissed,
 * whether by a button, the back key or code.
 */
package app.home.listeners;

import android.content.DialogInterface;

import com.torbedor.waterhelper.main.HomeFragment;

import app.remind.RemindManager;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    public final HomeFragment fragment;

    public HomeDismissListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RemindManager.refreshReminders();
    }
}
