/*
 * Click listener bound to one RateDialog. After the star styling, it also calls tintYellow on the
 * fifth star, so only the fourth is left grey, then starts the dialog's exit animation.
 */
package app.main.ui.rate;

import android.view.View;

import com.torbedor.waterhelper.main.rate.StarView;

/**
 * Three-star choice: highlights stars one to three, greys the fourth, records stage 3.
 */
public final class ThreeStarClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public ThreeStarClickListener(RateDialog rateDialog) {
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
            fourthStar.tintGray();
        }
        StarView fifthStar = rateDialog.fifthStar;
        if (fifthStar != null) {
            fifthStar.tintYellow();
        }
        // Stage is set before the exit animation starts, so anything that reads it afterwards sees
        // 3.
        rateDialog.stage = 3;
        rateDialog.startExitAnimation();
    }
}
