/*
 * When RateDialog is shown, resets all five stars to grey, disables them, and then schedules two
 * staggered waves per star: fills from 0 to 450 ms and animations from 750 to 1050 ms. Star input
 * stays off until something else turns it back on; StarFadeEndListener does so when its delay is
 * 1050.
 */
package app.main.ui.rate;

import android.content.DialogInterface;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

public final class RateDialogShowListener implements DialogInterface.OnShowListener {
    public final RateDialog dialog;

    public RateDialogShowListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RateDialog rateDialog = this.dialog;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        StarView firstStar = rateDialog.firstStar;
        if (firstStar != null) {
            firstStar.tintGray();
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
            fifthStar.tintGray();
        }
        // Stars stay disabled through the sequences scheduled below, and nothing in this listener
        // turns them back on.
        rateDialog.setStarsEnabled(false);
        // Fill delays step by about 112 ms (450 / 4 = 112.5, giving 112, 225 and 337), so the
        // fifth star's fill starts at 450 ms.
        rateDialog.scheduleStarFill(rateDialog.firstStar, 0L);
        rateDialog.scheduleStarFill(rateDialog.secondStar, 112L);
        rateDialog.scheduleStarFill(rateDialog.thirdStar, 225L);
        rateDialog.scheduleStarFill(rateDialog.fourthStar, 337L);
        rateDialog.scheduleStarFill(rateDialog.fifthStar, 450L);
        // The second wave starts 300 ms after the last fill and steps by 75 ms, from 750 for the
        // first star to 1050 for the fifth; 1050 is also the delay that StarFadeEndListener tests
        // for.
        rateDialog.animateStarAfter(rateDialog.firstStar, 750L);
        rateDialog.animateStarAfter(rateDialog.secondStar, 825L);
        rateDialog.animateStarAfter(rateDialog.thirdStar, 900L);
        rateDialog.animateStarAfter(rateDialog.fourthStar, 975L);
        rateDialog.animateStarAfter(rateDialog.fifthStar, 1050L);
    }
}
