/*
 * Handles the confirm button of a FeedAdDialog. It runs the dialog's onConfirm callback, records
 * an analytics event and then closes the dialog.
 */
package app.home.listeners;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class CongratsAlertClickListener
implements View.OnClickListener {
    public final FeedAdDialog dialog;

    public CongratsAlertClickListener(FeedAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FeedAdDialog feedAdDialog = this.dialog;
        Intrinsics.checkNotNullParameter(feedAdDialog, (String)"this$0");
        // The callback runs first, while the dialog is still showing; dismiss is the last step.
        feedAdDialog.onConfirm.invoke();
        Context context = feedAdDialog.getContext();
        Intrinsics.checkNotNullExpressionValue((Object)context, (String)"context");
        Intrinsics.checkNotNullParameter((Object)context, (String)"context");
        Intrinsics.checkNotNullParameter((Object)"home_congratsalert_btn_clicked", (String)"eventId");
        // MobclickAgent.onEvent counts the click under home_congratsalert_btn_clicked without
        // extra attributes.
        MobclickAgent.onEvent(context, (String)"home_congratsalert_btn_clicked");
        feedAdDialog.dismiss();
    }
}
