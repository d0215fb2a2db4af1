package app.backup;

import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

/**
 * Keeps the region equal to the circle inscribed in the view, in the view's own coordinates, so
 * that Backup/RestoreOutsideTouchListener lets through only presses on the round button.
 */
public final class CircleRegionLayoutListener implements View.OnLayoutChangeListener {
    public final Region region;

    public CircleRegionLayoutListener(Region region) {
        this.region = region;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        Path circle = new Path();
        // Example: a 200 x 120 view gives a circle of radius 60 centred at (100, 60).
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Clipped to the view's bounds, and set again on every layout so size changes are
        // followed.
        region.setPath(circle, new Region(0, 0, width, height));
    }
}
