/*
 * Handles a two-star choice in RateDialog: it highlights stars one and two, greys three and four,
 * calls tintYellow on the fifth, records stage 2 and starts the dialog's exit animation.
 */
package app.main.ui.rate;

import android.view.View;

import com.torbedor.waterhelper.main.rate.StarView;

public final class TwoStarClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public TwoStarClickListener(RateDialog rateDialog) {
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
            thirdStar.tintGray();
        }
        StarView fourthStar = rateDialog.fourthStar;
        if (fourthStar != null) {
            fourthStar.tintGray();
        }
        StarView fifthStar = rateDialog.fifthStar;
        if (fifthStar != null) {
            fifthStar.tintYellow();
        }
        // Stage is set before the exit animation starts, so anything that reads it afterwards sees
        // 2.
        rateDialog.stage = 2;
        rateDialog.startExitAnimation();
    }
}
