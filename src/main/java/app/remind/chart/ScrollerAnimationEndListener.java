/*
 * Animator listener that sets the held ScrollerLayout's enabled field back to true when an
 * animation ends, which Animator also reports after a cancel.
 */
package app.remind.chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.modules.water.remind.view.ScrollerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollerAnimationEndListener extends AnimatorListenerAdapter {
    public final ScrollerLayout scroller;

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.scroller.enabled = true;
    }

    public ScrollerAnimationEndListener(ScrollerLayout scrollerLayout) {
        this.scroller = scrollerLayout;
    }
}
