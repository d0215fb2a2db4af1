/*
 * Ends the button press animation by tagging the fragment's event source as "button_click" and
 * then calling punchIn.
 */
package app.home.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.main.HomeFragment;

public final class ButtonClickAnimEndListener extends AnimatorListenerAdapter {
    public final HomeFragment fragment;

    public ButtonClickAnimEndListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Set before punchIn so that punchIn reads this source and not an earlier one.
        this.fragment.eventSource = "button_click";
        this.fragment.punchIn();
    }
}
