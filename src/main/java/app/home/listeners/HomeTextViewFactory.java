/*
 * Supplies the text views for a ViewSwitcher of the HomeFragment. Each call builds a new
 * wrap-content TextView, aligned to the end side and set in the Barlow Medium font.
 */
package app.home.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.view.Gravity;
import android.view.ViewGroup;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import app.data.FontCache;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTextViewFactory implements ViewSwitcher.ViewFactory {
    public final HomeFragment fragment;

    public HomeTextViewFactory(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * ViewSwitcher calls makeView once for each of its two children when the factory is set, so
     * each call must return a new view.
     */
    @Override
    public final View makeView() {
        HomeFragment fragment = this.fragment;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.END aligns the text to the end side in both RTL and LTR.
        params.gravity = Gravity.END;
        // The fragment's activity is needed both for the view and for the font lookup; if it is
        // not set, UninitializedPropertyAccessException is thrown.
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        TextView view = new TextView(activity);
        MainActivity activity1 = fragment.activity;
        if (activity1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        view.setTypeface(FontCache.loadTypeface(activity1, "fonts/Barlow-Medium.ttf"));
        view.setLayoutParams(params);
        return view;
    }
}
