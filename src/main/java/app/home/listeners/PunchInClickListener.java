/*
 * Handles the punch-in button on the home mask. It hides the mask views, calls setHomeMessage with
 * false and the "button_click" source, and logs the "guide_homemask_punchin_clicked" MobclickAgent
 * event.
 */
package app.home.listeners;

import android.content.Context;
import android.view.View;

import com.torbedor.waterhelper.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class PunchInClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PunchInClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.hideMaskViews();
        this.activity.setHomeMessage(false, "button_click");
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("guide_homemask_punchin_clicked", "eventId");
        MobclickAgent.onEvent(context, "guide_homemask_punchin_clicked");
    }
}
