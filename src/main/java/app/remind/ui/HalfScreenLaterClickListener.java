/*
 * Handles the later button on the half-screen reminder: it greys the button text, closes the
 * activity after a short delay and logs two analytics events.
 */
package app.remind.ui;

import android.view.View;
import android.widget.TextView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HalfScreenLaterClickListener implements View.OnClickListener {
    public final ExternalHalfScreenRemindActivity activity;

    public HalfScreenLaterClickListener(ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity) {
        this.activity = externalHalfScreenRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "this$0");
        // The text is recoloured only when the view under that id is a TextView; a missing view
        // also fails the instanceof test, and the click still goes on.
        if (externalHalfScreenRemindActivity.findViewById(R.id.half_screen_later) instanceof TextView) {
            ((TextView) externalHalfScreenRemindActivity.findViewById(R.id.half_screen_later)).setTextColor(externalHalfScreenRemindActivity.getResources().getColor(R.color.toggle_text_unselected));
        }
        // Finishing is deferred 300 ms on the activity's handler, so the greyed text stays visible
        // for that long; ActivityFinishTask then skips the call if the activity is already
        // finishing.
        externalHalfScreenRemindActivity.handler.postDelayed(new ActivityFinishTask(externalHalfScreenRemindActivity), 300L);
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_bigone_later_clicked", "eventId");
        Intrinsics.checkNotNullParameter("place", "eventKey");
        Intrinsics.checkNotNullParameter("launcher", "eventValue");
        // Events are logged at once, well before the delayed finish; the first carries place set
        // to launcher, the second has no attributes.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("place", "launcher");
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_bigone_later_clicked", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(externalHalfScreenRemindActivity, "halfscreenalert_bigone_later_clicked", hashMap);
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "context");
        Intrinsics.checkNotNullParameter("halfscreenalert_later_clicked", "eventId");
        MobclickAgent.onEvent(externalHalfScreenRemindActivity, "halfscreenalert_later_clicked");
    }
}
