/*
 * Update listener that, on each animation frame, moves the ScrollerLayout's first child vertically
 * to the current animated value.
 */
package app.remind.chart;

import android.animation.ValueAnimator;

import com.torbedor.waterhelper.modules.water.remind.view.ScrollerLayout;

public final class ScrollerTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollerLayout scroller;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is printed and parsed back, so it must render as a plain number (as a
        // Float from ValueAnimator.ofFloat does), and the layout needs at least one child or this
        // throws.
        scroller.getChildAt(0).setTranslationY(Float.parseFloat(valueAnimator.getAnimatedValue().toString()));
    }

    public ScrollerTranslateListener(ScrollerLayout scrollerLayout) {
        scroller = scrollerLayout;
    }
}
