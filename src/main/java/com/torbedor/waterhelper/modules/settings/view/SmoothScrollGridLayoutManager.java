/*
 * A grid layout manager whose smoothScrollToPosition runs a single TopSnappedSmoothScroller,
 * retargeted on each call, so the target item is aligned to the start of the list.
 */
package com.torbedor.waterhelper.modules.settings.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用 TopSnappedSmoothScroller 进行平滑滚动的 GridLayoutManager
 */
public final class SmoothScrollGridLayoutManager extends GridLayoutManager {

    public final RecyclerView.SmoothScroller smoothScroller;

    // defaultsMask 的 4、8 位表示 orientation、reverseLayout 使用默认值
    public SmoothScrollGridLayoutManager(Context context, int span,
                                         int orientation, boolean reverseLayout, int defaultsMask) {
        // Example: mask 12 forces vertical (1) and not reversed whatever the arguments are, while
        // mask 0 keeps both arguments.
        super(context, span, (defaultsMask & 4) != 0 ? 1 : orientation, (defaultsMask & 8) != 0 ? false : reverseLayout);
        smoothScroller = new TopSnappedSmoothScroller(context,this);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
