/*
 * Gives touch feedback by animating between 1.0 and 0.9 over 100 ms. Each value is fed to the
 * fragment's progressUpdateListener. A press plays 1.0→0.9; a release or cancel plays 0.9→1.0.
 * Only a release attaches ButtonClickAnimEndListener, so punch-in runs after the release animation
 * ends and never after a cancel. Returning true consumes every event, moves included.
 */
package app.home.listeners;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.waterhelper.main.HomeFragment;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final HomeFragment fragment;

    public ScaleTouchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both animators are built on every event, but at most one is started.
        ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);
        ValueAnimator scaleDownAnimator = ValueAnimator.ofFloat(1.0f, 0.9f);
        int action = motionEvent.getAction();
        // a press shrinks the view, a release or cancel restores it
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                scaleUpAnimator.addListener(new ButtonClickAnimEndListener(this.fragment));
            } else if (action != MotionEvent.ACTION_CANCEL) {
                // Moves and other actions are consumed without animating.
                return true;
            }
            scaleUpAnimator.addUpdateListener(this.fragment.progressUpdateListener);
            scaleUpAnimator.setDuration(100L);
            scaleUpAnimator.start();
        } else {
            scaleDownAnimator.addUpdateListener(this.fragment.progressUpdateListener);
            scaleDownAnimator.setDuration(100L);
            scaleDownAnimator.start();
        }
        return true;
    }
}
