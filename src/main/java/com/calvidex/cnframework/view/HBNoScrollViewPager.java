package com.calvidex.cnframework.view;

import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class HBNoScrollViewPager extends ViewPager {
    protected HBNoScrollViewPager() {
        super(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        return false;
    }

    // Page changes are never animated
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
