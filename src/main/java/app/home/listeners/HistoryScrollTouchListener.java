/*
 * Watches drag moves on the history page's scroll view and logs a single analytics event when the
 * content sits exactly at its bottom. The fragment's pageViewed flag gates the event and is
 * cleared when the event fires, so later moves log nothing while the flag stays false. Touches are
 * never consumed.
 */
package app.home.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torbedor.waterhelper.main.HistoryFragment;
import com.torbedor.waterhelper.main.MainActivity;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryScrollTouchListener
implements View.OnTouchListener {
    public final HistoryFragment fragment;

    public HistoryScrollTouchListener(HistoryFragment object) {
        this.fragment = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        HistoryFragment historyFragment = this.fragment;
        Intrinsics.checkNotNullParameter(historyFragment, (String)"this$0");
        // 2 is ACTION_MOVE; report once when the page is scrolled to its bottom
        if (motionEvent.getAction() == 2) {
            ScrollView scrollView = historyFragment.scrollView;
            if (scrollView == null) {
                // throwUninitializedPropertyAccessException always throws when the lateinit
                // scrollView was never set, so the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException((String)"scrollView");
                throw null;
            }
            // Child 0 is the scroll view's content. Its measured height, compared with the view's
            // own height, defines the bottom.
            View child = scrollView.getChildAt(0);
            if (child != null && historyFragment.pageViewed) {
                ScrollView scrollView2 = historyFragment.scrollView;
                if (scrollView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"scrollView");
                    throw null;
                }
                int scrollY = scrollView2.getScrollY();
                int measuredHeight = child.getMeasuredHeight();
                ScrollView scrollView3 = historyFragment.scrollView;
                if (scrollView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"scrollView");
                    throw null;
                }
                // The bottom is reached when scrollY equals the content height minus the view
                // height. For example, 2400 px of content in an 800 px view gives 1600. Only exact
                // equality counts.
                if (scrollY == measuredHeight - scrollView3.getHeight()) {
                    // The flag is cleared before logging, so one trip to the bottom logs one
                    // event.
                    historyFragment.pageViewed = false;
                    MainActivity activity = historyFragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                        throw null;
                    }
                    AnalyticsHelper.logEvent(activity, "context", "history_page_bottom_viewed", "eventId", activity,
                            "history_page_bottom_viewed");
                }
            }
        }
        // Returning false leaves the event unconsumed, so the ScrollView still handles the drag
        // itself.
        return false;
    }
}
