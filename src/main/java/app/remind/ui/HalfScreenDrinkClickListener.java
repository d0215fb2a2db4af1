/*
 * Handles the drink button on the half-screen reminder: it logs two analytics events, opens the
 * add-drink animation screen and finishes the reminder activity at once.
 */
package app.remind.ui;

import android.content.Intent;
import android.view.View;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HalfScreenDrinkClickListener implements View.OnClickListener {
    public final ExternalHalfScreenRemindActivity activity;

    public HalfScreenDrinkClickListener(ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity) {
        this.activity = externalHalfScreenRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "this$0");
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_bigone_drink_clicked", "eventId");
        Intrinsics.checkNotNullParameter("place", "eventKey");
        Intrinsics.checkNotNullParameter("launcher", "eventValue");
        // The first event carries one attribute, place set to launcher, in a fresh map on each
        // click.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("place", "launcher");
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_bigone_drink_clicked", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(externalHalfScreenRemindActivity, "halfscreenalert_bigone_drink_clicked", hashMap);
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_drink_clicked", "eventId");
        // The second event is the plain variant without attributes, so each tap counts under both
        // ids.
        MobclickAgent.onEvent(externalHalfScreenRemindActivity, "halfscreenalert_drink_clicked");
        // Unlike the report dialog path, the intent is built from the activity itself and no
        // transition override follows.
        Intent intent = new Intent(externalHalfScreenRemindActivity, ExternalAddDrinkAnimActivity.class);
        // With these flags an animation screen already in the task is brought forward and receives
        // this intent instead of a second copy being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each entry point shown here sends its own start-from value; this one marks the
        // half-screen reminder.
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK");
        externalHalfScreenRemindActivity.startActivity(intent);
        // finish runs right after startActivity with no delay, unlike the later button.
        externalHalfScreenRemindActivity.finish();
    }
}
