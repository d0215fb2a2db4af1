/*
 * Reacts to focus changes of a view in the switch-cup dialog. On gaining focus it clears an
 * input-method flag on the dialog's window; on losing focus it does nothing.
 */
package app.home.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchCupFocusListener
implements View.OnFocusChangeListener {
    public final HomeFragment.SwitchCupAlert alert;

    public SwitchCupFocusListener(HomeFragment.SwitchCupAlert object) {
        this.alert = object;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        Dialog dialog = this.alert;
        Intrinsics.checkNotNullParameter((Object)dialog, (String)"this$0");
        if (bl) {
            Window window = dialog.getWindow();
            // getWindow may return null, so the flag is cleared only when a window exists.
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }
}
