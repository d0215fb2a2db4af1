/*
 * ViewPager that ignores all touch input. onTouchEvent and onInterceptTouchEvent both return
 * false, so a swipe never changes the page and touches are left for child views. Pages change only
 * from code, and the one-argument setCurrentItem jumps straight to the page.
 */
package com.calvidex.cnframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class HBNoScrollViewPager extends ViewPager {
    public HBNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a drag on the pager never scrolls it.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting means a child that handles touches still gets the whole gesture.
        Intrinsics.checkNotNullParameter(ev, "ev");
        return false;
    }

    // Page changes are never animated
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
