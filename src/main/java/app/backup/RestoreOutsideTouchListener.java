/*
 * Consumes a touch only when it is a press-down outside the given region, so such presses don't
 * reach the view's own handling.
 */
package app.backup;

import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

public final class RestoreOutsideTouchListener implements View.OnTouchListener {
    public final Region clickRegion;

    public RestoreOutsideTouchListener(Region region) {
        this.clickRegion = region;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Coordinates are truncated to int before the test, e.g. y 5.9 checks 5. Move and up
        // events always return false.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && !clickRegion.contains((int) event.getX(), (int) event.getY());
    }
}
