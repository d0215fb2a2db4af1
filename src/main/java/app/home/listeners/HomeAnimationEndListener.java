/*
 * Calls the HomeFragment's punchIn when the animation it listens to ends; HomePulseRunnable
 * attaches it to the grow step, so punchIn runs after the whole pulse.
 */
package app.home.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class HomeAnimationEndListener extends AnimatorListenerAdapter {
    public final HomeFragment fragment;

    public HomeAnimationEndListener(HomeFragment homeFragment) {
        super();
        this.fragment = homeFragment;
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.fragment.punchIn();
    }
}
