/*
 * A smooth scroller for a GridLayoutManager that moves at a fixed, density-scaled speed and stops
 * with the target item at the top of the list.
 */
package com.torbedor.waterhelper.modules.settings.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 将目标项对齐到顶部的平滑滚动器
 */
public final class TopSnappedSmoothScroller extends LinearSmoothScroller {

    public final GridLayoutManager gridLayoutManager;

    public final PointF scrollVector = new PointF(0f, 0f);

    public TopSnappedSmoothScroller(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.gridLayoutManager = (GridLayoutManager) layoutManager;
    }

    // 调整速度，用来调整滚动速度
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // This is milliseconds per pixel: at 480 dpi it is about 0.104, so 1000 px take about 104
        // ms.
        return 50F / displayMetrics.densityDpi;
    }

    // 返回 PointF 设定从这个点滚动到目标
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        final int firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Targets before the first fully visible item scroll backwards and all others scroll
        // forwards; if no item is fully visible, that position is -1 and the direction is
        // forwards.
        final int direction = targetPosition < firstVisibleItemPosition ? -1 : 1;
        if (gridLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            scrollVector.set(direction, 0F);
        } else {
            scrollVector.set(0F, direction);
        }
        // The same PointF is reset and returned on every call.
        return scrollVector;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
