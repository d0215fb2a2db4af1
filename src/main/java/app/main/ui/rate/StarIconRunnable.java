/*
 * Runnable that puts an animated vector drawable on an image view and starts it. Either may be
 * null, and each step is skipped on its own when its object is null.
 */
package app.main.ui.rate;

import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class StarIconRunnable implements Runnable {
    public final ImageView imageView;
    public final AnimatedVectorDrawableCompat drawable;

    public StarIconRunnable(ImageView imageView, AnimatedVectorDrawableCompat animatedVectorDrawableCompat) {
        this.imageView = imageView;
        this.drawable = animatedVectorDrawableCompat;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        AnimatedVectorDrawableCompat animatedVectorDrawableCompat = this.drawable;
        // The drawable is set before start, so the animation plays on a drawable the view already
        // shows.
        if (imageView != null) {
            imageView.setImageDrawable(animatedVectorDrawableCompat);
        }
        if (animatedVectorDrawableCompat != null) {
            animatedVectorDrawableCompat.start();
        }
    }
}
