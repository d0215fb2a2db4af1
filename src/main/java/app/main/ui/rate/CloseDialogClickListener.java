/*
 * Click listener that dismisses the RateDialog it holds. Its assignment to an AlertDialog variable
 * shows that RateDialog is an AlertDialog, so this is the platform dismiss.
 */
package app.main.ui.rate;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public CloseDialogClickListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "this$0");
        // Any dismiss listener attached to the dialog fires from this call.
        alertDialog.dismiss();
    }
}
