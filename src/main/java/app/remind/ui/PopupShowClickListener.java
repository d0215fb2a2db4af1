/*
 * Shows the report dialog's overflow menu as a small popup under the tapped view. Any popup still
 * open is closed first, then the menu layout is inflated, sized from dp values, made focusable and
 * closable by outside touches, and its settings item is wired to PopupSettingsClickListener. The
 * popup is kept in the dialog's popupWindow field, which both listeners clear before replacing, so
 * at most one popup is open at a time.
 */
package app.remind.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalDrinkReportActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PopupShowClickListener implements View.OnClickListener {
    public final ExternalDrinkReportActivity activity;
    public final ExternalDrinkReportActivity.ExternalDrinkReportDialog holder;

    public PopupShowClickListener(ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog, ExternalDrinkReportActivity externalDrinkReportActivity) {
        this.holder = externalDrinkReportDialog;
        this.activity = externalDrinkReportActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalDrinkReportActivity.ExternalDrinkReportDialog externalDrinkReportDialog = this.holder;
        ExternalDrinkReportActivity externalDrinkReportActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalDrinkReportDialog, "this$0");
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "this$1");
        // Closing the old popup first keeps repeated taps from stacking windows.
        PopupWindow popupWindow = externalDrinkReportDialog.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            externalDrinkReportDialog.popupWindow = null;
        }
        View inflate = LayoutInflater.from(externalDrinkReportDialog.getContext()).inflate(R.layout.popup_drink_report_menu, null);
        // Popup size is given in dp and converted to pixels.
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        // The cast truncates: at density 1.5, 112 dp gives 168 px and 68 dp gives 102 px.
        int width = (int) (externalDrinkReportActivity.getResources().getDisplayMetrics().density * 112.0F);
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        int height = (int) (externalDrinkReportActivity.getResources().getDisplayMetrics().density * 68.0F);
        (externalDrinkReportDialog.popupWindow = new PopupWindow(inflate, width, height)).setFocusable(true);
        PopupWindow touchablePopup = externalDrinkReportDialog.popupWindow;
        if (touchablePopup != null) {
            touchablePopup.setTouchable(true);
        }
        PopupWindow outsidePopup = externalDrinkReportDialog.popupWindow;
        if (outsidePopup != null) {
            outsidePopup.setOutsideTouchable(true);
        }
        PopupWindow backgroundPopup = externalDrinkReportDialog.popupWindow;
        if (backgroundPopup != null) {
            // Colour 0 is fully transparent; the background drawable is set together with outside
            // touch so that taps outside the popup close it.
            backgroundPopup.setBackgroundDrawable(new ColorDrawable(0));
        }
        inflate.findViewById(R.id.popup_drink_report_settings).setOnClickListener(new PopupSettingsClickListener(externalDrinkReportDialog, externalDrinkReportActivity));
        PopupWindow anchoredPopup = externalDrinkReportDialog.popupWindow;
        // The field was assigned just above, so this check cannot fail here.
        Intrinsics.checkNotNull(anchoredPopup);
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        int xOffset = (int) (externalDrinkReportActivity.getResources().getDisplayMetrics().density * 10.0F);
        Intrinsics.checkNotNullParameter(externalDrinkReportActivity, "context");
        // Offsets are 10 dp to the right and 40 dp up from the anchor, and gravity 5 is
        // Gravity.RIGHT; at density 3.0 they come to 30 px and -120 px.
        PopupWindowCompat.showAsDropDown(anchoredPopup, view, xOffset, -(int) (externalDrinkReportActivity.getResources().getDisplayMetrics().density * 40.0F), 5);
    }
}
