/*
 * When RateDialog is dismissed, reports the dialog's stage as an analytics event named alert_rate,
 * with one map entry under the key value that holds the stage as text. The star listeners set
 * stage 1 to 5 before they leave, so that is what gets sent after a choice; a dismissal without a
 * choice sends whatever stage held.
 */
package app.main.ui.rate;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class RateDismissListener implements DialogInterface.OnDismissListener {
    public final RateDialog dialog;

    public RateDismissListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RateDialog rateDialog = this.dialog;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        Context context = rateDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // For example, stage 3 becomes the string "3" in the map.
        String valueOf = String.valueOf(rateDialog.stage);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("alert_rate", "eventId");
        Intrinsics.checkNotNullParameter("value", "eventKey");
        Intrinsics.checkNotNullParameter(valueOf, "eventValue");
        // A fresh map is built for each dismissal, so repeated dismissals never share entries.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("value", valueOf);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("alert_rate", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(context, "alert_rate", hashMap);
    }
}
