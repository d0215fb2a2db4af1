/*
 * Closes the cup-switch dialog when its cancel button is clicked.
 */
package app.home.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchCupCancelListener
implements View.OnClickListener {
    public final HomeFragment.SwitchCupAlert alert;

    public SwitchCupCancelListener(HomeFragment.SwitchCupAlert object) {
        this.alert = object;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.alert;
        Intrinsics.checkNotNullParameter((Object)dialog, (String)"this$0");
        // Unlike SwitchCupConfirmListener, this writes no cup preference and logs no event before
        // dismissing.
        dialog.dismiss();
    }
}
