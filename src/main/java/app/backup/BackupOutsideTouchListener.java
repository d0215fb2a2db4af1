/*
 * Consumes a touch only when it is a press-down outside the given region, so such presses don't
 * reach the view's own handling.
 */
package app.backup;

import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

public final class BackupOutsideTouchListener implements View.OnTouchListener {
    public final Region clickRegion;

    public BackupOutsideTouchListener(Region region) {
        this.clickRegion = region;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Coordinates are truncated to int before the test, e.g. x 10.7 checks 10. Move and up
        // events always return false.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && !clickRegion.contains((int) event.getX(), (int) event.getY());
    }
}
