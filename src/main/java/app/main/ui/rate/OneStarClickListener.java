/*
 * Handles a one-star choice in RateDialog: it highlights the first star, greys stars two to four,
 * calls tintYellow on the fifth, records stage 1 and starts the dialog's exit animation.
 */
package app.main.ui.rate;

import android.view.View;

import com.torbedor.waterhelper.main.rate.StarView;

public final class OneStarClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public OneStarClickListener(RateDialog rateDialog) {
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
            secondStar.tintGray();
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
        // 1.
        rateDialog.stage = 1;
        rateDialog.startExitAnimation();
    }
}
