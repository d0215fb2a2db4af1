/*
 * Handles a four-star choice in RateDialog: it highlights stars one to four, calls tintYellow on
 * the fifth, records stage 4 and starts the dialog's exit animation.
 */
package app.main.ui.rate;

import android.view.View;

import com.torbedor.waterhelper.main.rate.StarView;

public final class FourStarClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public FourStarClickListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        RateDialog rateDialog = this.dialog;
        StarView firstStar = rateDialog.firstStar;
        // Each star field may be null, so every star call is guarded and a missing star is
        // skipped.
        if (firstStar != null) {
            firstStar.highlight();
        }
        StarView secondStar = rateDialog.secondStar;
        if (secondStar != null) {
            secondStar.highlight();
        }
        StarView thirdStar = rateDialog.thirdStar;
        if (thirdStar != null) {
            thirdStar.highlight();
        }
        StarView fourthStar = rateDialog.fourthStar;
        if (fourthStar != null) {
            fourthStar.highlight();
        }
        StarView fifthStar = rateDialog.fifthStar;
        if (fifthStar != null) {
            fifthStar.tintYellow();
        }
        // Stage is set before the exit animation starts, so anything that reads it afterwards sees
        // 4.
        rateDialog.stage = 4;
        rateDialog.startExitAnimation();
    }
}
