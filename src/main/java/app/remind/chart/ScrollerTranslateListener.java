package app.remind.chart;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.torbedor.waterhelper.modules.water.remind.view.ScrollerLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the scroller's first child vertically by each animated value, so the scroller must have at
 * least one child.
 */
public final class ScrollerTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollerLayout scroller;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FrameLayout frameLayout = scroller;
        int i = ScrollerLayout.defaultSlideState;
        Intrinsics.checkNotNullParameter(frameLayout, "this$0");
        // Parsing via toString accepts either an Integer or a Float animated value.
        frameLayout.getChildAt(0).setTranslationY(Float.parseFloat(valueAnimator.getAnimatedValue().toString()));
    }

    public ScrollerTranslateListener(ScrollerLayout scrollerLayout) {
        scroller = scrollerLayout;
    }
};
