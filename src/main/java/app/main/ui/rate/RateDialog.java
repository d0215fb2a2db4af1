/*
 * Shows a rating dialog with five star views, runs its intro and exit animations, and dismisses
 * itself when the exit sequence finishes. onCreate inflates the layout, finds the stars and
 * attaches a click listener to each, plus show and dismiss listeners; the fifth star gets a
 * different listener class from the first four. Delayed work such as star fades, star fills and
 * the intro's icon swap is posted to one Handler owned by the dialog, so it all runs on the thread
 * that built the dialog. The stage field decides how many thank-you images startExitAnimation
 * hides.
 */
package app.main.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.rate.StarView;

import core.framework.app.AppHolder;
import common.BaseDialog;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;

public final class RateDialog extends BaseDialog {
    /**
     * These pixel sizes are computed once when the class loads, from 10dp and 5dp times the
     * application's display density. shakeAmplitude is the height of the intro bounce.
     */
    public static final float shakeAmplitude = 10.0f * AnalyticsHelper.getDisplayMetrics(AppHolder.INSTANCE, "context").density;
    public static final float stepOffset = 5.0f * AnalyticsHelper.getDisplayMetrics(AppHolder.INSTANCE, "context").density;
    public StarView firstStar;
    public StarView fifthStar;
    public StarView fourthStar;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the dialog, and that thread must have one.
     */
    public final Handler handler = new Handler();
    public StarView secondStar;
    /**
     * Read by startExitAnimation: 1 hides all three thank-you images, 2 hides the second and
     * third, and 3 hides only the third. Any other value hides none.
     */
    public int stage;
    public StarView thirdStar;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_rate);
        setCanceledOnTouchOutside(false);
        View closeButton = findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseDialogClickListener(this));
        }
        this.firstStar = (StarView) findViewById(R.id.rate_star1);
        this.secondStar = (StarView) findViewById(R.id.rate_star2);
        this.thirdStar = (StarView) findViewById(R.id.rate_star3);
        this.fourthStar = (StarView) findViewById(R.id.rate_star4);
        this.fifthStar = (StarView) findViewById(R.id.rate_star5);
        setOnShowListener(new RateDialogShowListener(this));
        setOnDismissListener(new RateDismissListener(this));
        // Any star may be absent from the layout, so each listener is attached only after a null
        // check.
        View view = this.firstStar;
        if (view != null) {
            view.setOnClickListener(new OneStarClickListener(this));
        }
        View view2 = this.secondStar;
        if (view2 != null) {
            view2.setOnClickListener(new TwoStarClickListener(this));
        }
        View view3 = this.thirdStar;
        if (view3 != null) {
            view3.setOnClickListener(new ThreeStarClickListener(this));
        }
        View view4 = this.fourthStar;
        if (view4 != null) {
            view4.setOnClickListener(new FourStarClickListener(this));
        }
        View view5 = this.fifthStar;
        if (view5 != null) {
            // Unlike stars one to four, the fifth star gets RateMarketClickListener.
            view5.setOnClickListener(new RateMarketClickListener(this));
        }
        Window window = getWindow();
        if (window != null) {
            // An empty BitmapDrawable draws nothing and replaces the default window background, so
            // only the layout's own views show.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    /**
     * Turns all five stars on or off together, skipping any the layout lacks.
     */
    public final void setStarsEnabled(boolean enabled) {
        View view = this.firstStar;
        if (view != null) {
            view.setEnabled(enabled);
        }
        View view2 = this.secondStar;
        if (view2 != null) {
            view2.setEnabled(enabled);
        }
        View view3 = this.thirdStar;
        if (view3 != null) {
            view3.setEnabled(enabled);
        }
        View view4 = this.fourthStar;
        if (view4 != null) {
            view4.setEnabled(enabled);
        }
        View view5 = this.fifthStar;
        if (view5 != null) {
            view5.setEnabled(enabled);
        }
    }

    /**
     * Posts a StarFadeRunnable that is also handed the same delay it was scheduled with.
     */
    public final void animateStarAfter(StarView starView, long delay) {
        this.handler.postDelayed(new StarFadeRunnable(starView, delay, this), delay);
    }

    /**
     * Posts a StarAnimationStarter for the star on the dialog's handler after delay milliseconds.
     */
    public final void scheduleStarFill(StarView starView, long delay) {
        this.handler.postDelayed(new StarAnimationStarter(this, starView), delay);
    }

    /**
     * Runs three animators that start together but are staggered by start delays. From 0 to 100ms
     * the main content fades, from 100 to 300ms the dialog scales in from 0.8, and from 1800 to
     * 2000ms it scales back out, after which the dialog is dismissed. The whole sequence takes
     * about two seconds.
     */
    public final void startExitAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.rate_thanks_image1);
        ImageView imageView2 = (ImageView) findViewById(R.id.rate_thanks_image2);
        ImageView imageView3 = (ImageView) findViewById(R.id.rate_thanks_image3);
        int i = this.stage;
        if (i != 1) {
            if (i != 2) {
                if (i == 3 && imageView3 != null) {
                    imageView3.setVisibility(View.GONE);
                }
            } else {
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
                if (imageView3 != null) {
                    imageView3.setVisibility(View.GONE);
                }
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (imageView2 != null) {
                imageView2.setVisibility(View.GONE);
            }
            if (imageView3 != null) {
                imageView3.setVisibility(View.GONE);
            }
        }
        // Runs from 1 to 0 over 100ms; DialogAlphaUpdater receives each value.
        ValueAnimator dialogFadeOut = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        dialogFadeOut.setDuration(100);
        dialogFadeOut.setInterpolator(new LinearInterpolator());
        dialogFadeOut.addUpdateListener(new DialogAlphaUpdater(this));
        dialogFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final state to fully transparent and invisible, whatever the last
                // update value was.
                View view = RateDialog.this.findViewById(R.id.main);
                if (view != null) {
                    view.setAlpha(0.0f);
                }
                View view2 = RateDialog.this.findViewById(R.id.main);
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                }
            }
        });
        dialogFadeOut.start();
        ValueAnimator dialogScaleIn = ValueAnimator.ofFloat(new float[]{0.8f, 1.0f});
        dialogScaleIn.setDuration(200);
        dialogScaleIn.setStartDelay(100);
        dialogScaleIn.setInterpolator(new FastOutSlowInInterpolator());
        dialogScaleIn.addUpdateListener(new DialogScaleUpdater(this));
        dialogScaleIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View view = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view != null) {
                    view.setScaleX(1.0f);
                }
                View view2 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view2 != null) {
                    view2.setScaleY(1.0f);
                }
                View view3 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view3 != null) {
                    view3.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the starting state of 0.8 scale and zero alpha and makes the dialog
                // visible, so it grows in from there.
                View view = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view != null) {
                    view.setScaleX(0.8f);
                }
                View view2 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view2 != null) {
                    view2.setScaleY(0.8f);
                }
                View view3 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view3 != null) {
                    view3.setAlpha(0.0f);
                }
                View view4 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view4 != null) {
                    view4.setVisibility(View.VISIBLE);
                }
            }
        });
        dialogScaleIn.start();
        ValueAnimator dialogScaleOut = ValueAnimator.ofFloat(new float[]{1.0f, 0.8f});
        dialogScaleOut.setDuration(200);
        // The 1800ms delay keeps the scaled-in dialog on screen for 1.5s after the 300ms scale-in
        // ends.
        dialogScaleOut.setStartDelay(1800);
        dialogScaleOut.setInterpolator(new FastOutSlowInInterpolator());
        dialogScaleOut.addUpdateListener(new DialogScaleFadeUpdater(this));
        dialogScaleOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View view = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view != null) {
                    view.setScaleX(0.8f);
                }
                View view2 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view2 != null) {
                    view2.setScaleY(0.8f);
                }
                View view3 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view3 != null) {
                    view3.setAlpha(0.0f);
                }
                // Dismissing only after the scale-out ends keeps the dialog on screen for the
                // whole sequence.
                RateDialog.this.dismiss();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                View view = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view != null) {
                    view.setScaleX(1.0f);
                }
                View view2 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view2 != null) {
                    view2.setScaleY(1.0f);
                }
                View view3 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                }
                View view4 = RateDialog.this.findViewById(R.id.rate_dialog);
                if (view4 != null) {
                    view4.setAlpha(1.0f);
                }
            }
        });
        dialogScaleOut.start();
    }

    /**
     * Static, taking the dialog as a parameter. Shows the first intro drawable and bounces the
     * icon up by shakeAmplitude and back over 600ms. After 300ms, halfway through the bounce, it
     * posts StarIconRunnable with the second drawable.
     */
    public static final void startIntroAnimation(RateDialog rateDialog) {
        ImageView imageView = (ImageView) rateDialog.findViewById(R.id.rate_intro_icon);
        // AnimatedVectorDrawableCompat.create returns null when the resource cannot be loaded,
        // which is why start is guarded below.
        AnimatedVectorDrawableCompat firstDrawable = AnimatedVectorDrawableCompat.create(rateDialog.getContext(), R.drawable.rate_intro_first);
        AnimatedVectorDrawableCompat nextDrawable = AnimatedVectorDrawableCompat.create(rateDialog.getContext(), R.drawable.rate_intro_second);
        if (imageView != null) {
            imageView.setImageDrawable(firstDrawable);
        }
        // Screen y grows downward, so the keyframes 0, -shakeAmplitude, 0 move up and return to
        // rest.
        ValueAnimator bounce = ValueAnimator.ofFloat(new float[]{0.0f, -shakeAmplitude, 0.0f});
        bounce.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator());
        bounce.addUpdateListener(new TranslationYUpdater(rateDialog));
        bounce.start();
        if (firstDrawable != null) {
            firstDrawable.start();
        }
        rateDialog.handler.postDelayed(new StarIconRunnable(imageView, nextDrawable), 300);
    }
}
