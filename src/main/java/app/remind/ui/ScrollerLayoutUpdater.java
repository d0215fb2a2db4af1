/*
 * Hands the scroller layout the fraction of a container's height that an image fills, as the range
 * end with the start at zero; heights are zero before layout, so it gives a useful range only when
 * run after the views are laid out.
 */
package app.remind.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity;
import com.torbedor.waterhelper.modules.water.remind.view.ScrollerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollerLayoutUpdater implements Runnable {
    public final ExternalHalfScreenRemindActivity activity;
    public final ViewGroup container;
    public final ImageView image;

    public ScrollerLayoutUpdater(ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity, ImageView imageView, ViewGroup viewGroup) {
        this.activity = externalHalfScreenRemindActivity;
        this.image = imageView;
        this.container = viewGroup;
    }

    @Override
    public final void run() {
        ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity = this.activity;
        ImageView imageView = this.image;
        ViewGroup viewGroup = this.container;
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "this$0");
        ScrollerLayout scrollerLayout = externalHalfScreenRemindActivity.scrollerLayout;
        // Nothing is set while the activity has no scroller layout.
        if (scrollerLayout != null) {
            // Share of the container's height taken by the image.
            float ratio = (float) imageView.getHeight() / viewGroup.getHeight();
            scrollerLayout.startFraction = 0.0F;
            scrollerLayout.endFraction = ratio;
        }
    }
}
