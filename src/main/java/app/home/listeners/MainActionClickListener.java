/*
 * Hides the main activity's mask views when the action view is clicked, and does nothing more.
 */
package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.main.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.hideMaskViews();
    }
}
