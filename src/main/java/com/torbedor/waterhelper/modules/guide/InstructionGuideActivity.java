/*
 * Plays a four-page animated walkthrough whose progress is held in pageIndex. While pageIndex is
 * 0, onResume animates the opening ring and wave; otherwise it schedules a delayed runnable on the
 * shared handler. Each showPage call plays the page for the current index, then raises the index
 * and updates the step label and skip control. onPause clears the handler so nothing posted runs
 * while paused, and onDestroy cancels the looping wave set. The start button, onSkipClicked and a
 * second back press all leave through startMainActivity.
 */
package com.torbedor.waterhelper.modules.guide;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.torbedor.waterhelper.BaseActivity;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.guide.view.ProgressRing;
import com.torbedor.waterhelper.modules.guide.view.WaveView;
import com.calvidex.cnframework.common.SingleTopIntent;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;
import app.alarm.animation.WaterPrefs;
import app.guide.animation.AlphaScaleUpdater;
import app.guide.animation.BackgroundColorUpdater;
import app.guide.animation.ColorFadeStartListener;
import app.guide.animation.ColorIconUpdater;
import app.guide.animation.DelayedResetRunnable;
import app.guide.animation.FadeSlideUpdater;
import app.guide.animation.GuideAnimEndListener;
import app.guide.animation.GuideFrameUpdater;
import app.guide.animation.GuideIconFlyInListener;
import app.guide.animation.GuideRingFadeListener;
import app.guide.animation.InstructionFadeEndListener;
import app.guide.animation.InstructionFadeEndListenerAlt;
import app.guide.animation.InstructionFlagResetRunnable;
import app.guide.animation.InstructionGuideColorAnimator;
import app.guide.animation.InstructionGuideCountAnimator;
import app.guide.animation.InstructionGuideFlipAnimator;
import app.guide.animation.InstructionGuideSlideAnimator;
import app.guide.animation.InstructionSkipClickListener;
import app.guide.animation.LottieStartListener;
import app.guide.animation.ProgressAngleUpdater;
import app.guide.animation.PulseRotateUpdater;
import app.guide.animation.TextFadeScaleUpdater;
import app.guide.animation.TouchAreaExpander;
import core.water.app.modules.guide.anim.CubicBezierInterpolator;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.jvm.internal.Intrinsics;

public final class InstructionGuideActivity extends BaseActivity {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Holds only the looping wave set built on page 0 in onResume. The ring set started next to it
     * is not kept, so the cancel calls here reach only the wave.
     */
    public AnimatorSet animatorSet;
    /**
     * Set by the first back press. While it is true, the next back press opens the main screen
     * instead of showing the toast.
     */
    public boolean backPressedOnce;
    public final Handler handler;
    /**
     * Index of the page showPage plays next, from 0 to 3. showPage raises it after each page, so
     * it is 4 once the last page has played.
     */
    public int pageIndex;
    /**
     * Screen width in pixels, read once from the application context when the activity is
     * constructed. Page 2 uses half of it to find the screen centre.
     */
    public final int screenWidth;
    public TextView stepText;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Set when scheduleStart posts its delayed runnable.
     */
    public boolean navigationScheduled;

    public InstructionGuideActivity() {
        // Bound to the looper of the constructing thread, which for an activity is the main
        // thread, so runnables posted here run on the UI thread.
        this.handler = new Handler();
        screenWidth = AnalyticsHelper.getDisplayMetrics(AppHolder.appContext, "context").widthPixels;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar forActivity = ImmersionBar.with(this);
        forActivity.statusBarDarkFont(true, 0.2f);
        forActivity.init();
        setContentView(R.layout.activity_instruction_guide);
        findViewById(R.id.btnSkip).setOnClickListener(new InstructionSkipClickListener(this));
        TextView textView = (TextView) findViewById(R.id.btnStart);
        // Posted so that it runs on a later pass of the message loop rather than during onCreate,
        // when the button has not been laid out yet.
        textView.post(new TouchAreaExpander(textView, this));
        textView.setOnClickListener(view -> onSkipClicked(this, view));
        // Kept in a field because showPage rewrites the step label after every page.
        this.stepText = (TextView) findViewById(R.id.tvStep);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // While no page has been shown, each resume replays the intro. Once pageIndex has moved
        // on, a resume only reschedules the next step.
        if (this.pageIndex == 0) {
            final ProgressRing progressRing = (ProgressRing) findViewById(R.id.circleProgress);
            final ImageView imageSign = (ImageView) findViewById(R.id.ivPortrait);
            // A stored gender value of 200 (female) picks the female portrait, and any other value
            // the male one. The default passed in is 200, so the female portrait shows when nothing
            // has been stored.
            imageSign.setImageResource(AnalyticsHelper.getMmkvInt("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 200
                    ? R.drawable.ic_female_big : R.drawable.ic_male_big);
            final WaveView waveView = (WaveView) findViewById(R.id.waveView);
            waveView.setWaveLevelRatio(0.05f);
            int waveColor = getResources().getColor(R.color.bgGuideWave);
            int deepWaveColor = getResources().getColor(R.color.bgGuideWaveDeep);
            waveView.frontColor = waveColor;
            waveView.backColor = deepWaveColor;
            // Rebuild the wave shader so the new colors take effect
            if (waveView.getWidth() > 0 && waveView.getHeight() > 0) {
                waveView.waveShader = null;
                waveView.buildWaveShader(waveView.getWidth(), waveView.getHeight());
                waveView.invalidate();
            }
            // A set left from an earlier resume is cancelled before it is replaced.
            if (this.animatorSet != null) {
                this.animatorSet.cancel();
            }
            this.animatorSet = new AnimatorSet();
            // waveShiftRatio runs from 0 to 1 every 1300 ms and then restarts, so the wave scrolls
            // without pause. ObjectAnimator calls the view's setter for that property name.
            ObjectAnimator wavePropertyAnimShift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0.0f, 1.0f);
            wavePropertyAnimShift.setRepeatCount(ValueAnimator.INFINITE);
            wavePropertyAnimShift.setDuration(1300);
            wavePropertyAnimShift.setInterpolator(new LinearInterpolator());
            ObjectAnimator wavePropertyAnimAmplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0f, 0.01f);
            wavePropertyAnimAmplitude.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE makes the amplitude climb to 0.01 and fall back, giving one rise and one
            // fall per 2600 ms.
            wavePropertyAnimAmplitude.setRepeatMode(ValueAnimator.REVERSE);
            wavePropertyAnimAmplitude.setDuration(1300);
            wavePropertyAnimAmplitude.setInterpolator(new LinearInterpolator());
            this.animatorSet.playTogether(wavePropertyAnimShift, wavePropertyAnimAmplitude);
            this.animatorSet.start();
            final TextView textView = (TextView) findViewById(R.id.tvDes1);
            AnimatorSet animatorSet4 = new AnimatorSet();
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            // The 600 ms lead-in drives the ring, portrait and first description through
            // FadeSlideUpdater. The 76 goes to that updater as is.
            ofFloat.addUpdateListener(new FadeSlideUpdater(progressRing, imageSign, textView, 76));
            ofFloat.setDuration(600);
            // playSequentially starts this 1300 ms sweep of the ring angle only after the 600 ms
            // lead-in, so the pair ends about 1900 ms after it starts. InstructionFadeEndListener
            // is attached to the sweep, not to the lead-in.
            ValueAnimator ofInt = ValueAnimator.ofInt(0, 360);
            ofInt.addUpdateListener(new ProgressAngleUpdater(progressRing));
            ofInt.addListener(new InstructionFadeEndListener(this));
            ofInt.setDuration(1300);
            animatorSet4.playSequentially(ofFloat, ofInt);
            animatorSet4.start();
            MobclickAgent.onEvent(this, "guide_generatingplan_page_viewed");
            // Returning here keeps page 0 from also scheduling the delayed runnable.
            return;
        }
        scheduleStart();
    }

    /**
     * Posts DelayedResetRunnable on the shared handler: at once when no page has been shown,
     * otherwise after 2500 ms. Called from onResume, pageIndex is never 0, so that path always
     * waits 2500 ms. onPause drops a pending post, and the next onResume posts it again.
     */
    public final void scheduleStart() {
        this.navigationScheduled = true;
        this.handler.postDelayed(new DelayedResetRunnable(this), this.pageIndex == 0 ? 0 : 2500);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        // Passing null matches every callback and message, so this drops any runnable
        // scheduleStart left pending. The back-press runnable sits on a separate Handler and is
        // not removed.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays the page chosen by pageIndex, then raises the index and restyles the step label and
     * skip control. Each branch builds its own animators, and none of them is kept in a field. A
     * call with pageIndex 4 or more plays no page but still raises the index and rewrites the
     * label.
     */
    public final void showPage() {
        int i = this.pageIndex;
        if (i == 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.contentFrame);
            // The frame becomes visible but starts fully transparent. GuideFrameUpdater receives
            // it along with the other views.
            constraintLayout.setVisibility(View.VISIBLE);
            constraintLayout.setAlpha(0.0f);
            WaveView waveView = (WaveView) findViewById(R.id.waveView);
            final TextView tvDes1 = (TextView) findViewById(R.id.tvDes1);
            final ProgressRing progressRing = (ProgressRing) findViewById(R.id.circleProgress);
            final ImageView imageSign2 = (ImageView) findViewById(R.id.ivPortrait);
            TextView dailyWater = (TextView) findViewById(R.id.tvDailyWater);
            final TextView textView = (TextView) findViewById(R.id.tvDailyWaterTxt);
            final TextView textView2 = (TextView) findViewById(R.id.tvDailyWaterUnit);
            dailyWater.setText(WaterPrefs.INSTANCE.formatVolume(WaterPrefs.getDrinkTarget(), true));
            textView2.setText(WaterPrefs.INSTANCE.getVolumeUnitName(this));
            // The range 0 to 440 is the same number as the 440 ms duration. Because the curve set
            // below eases the motion, the value matches elapsed time only at the two ends.
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 440.0f);
            anim.addUpdateListener(new GuideFrameUpdater(tvDes1, constraintLayout, this, textView, dailyWater, textView2, progressRing, imageSign2, waveView));
            anim.addListener(new GuideRingFadeListener(progressRing, imageSign2, this));
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, anim);
            anim.setDuration(440);
            anim.start();
            // The background fades from the light guide color to the normal one. With a 300 ms
            // delay and a 100 ms length it runs from 300 to 400 ms, finishing inside the 440 ms
            // frame animation.
            ValueAnimator anim2 = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.bgGuideLight), getResources().getColor(R.color.bgGuide));
            anim2.setStartDelay(300);
            anim2.setDuration(100);
            anim2.setInterpolator(new FastOutSlowInInterpolator());
            anim2.addUpdateListener(new BackgroundColorUpdater(this));
            anim2.start();
            MobclickAgent.onEvent(this, "guide_explanation_pageone_viewed");
        } else if (i == 1) {
            // Counts the waking hours between the wake-up and sleep times, both in milliseconds.
            // When the sleep time is not later than the wake-up time, one day of 86,400,000 ms is
            // added. For example, wake-up 25,200,000 and sleep 3,600,000 give a sleep time of
            // 90,000,000, a gap of 64,800,000 ms, and 18 hours. Equal times count as a full 24
            // hours.
            long sleepTime = WaterPrefs.getSleepTime();
            long wakeUpTime = WaterPrefs.getWakeUpTime();
            long sleepTime2 = WaterPrefs.getSleepTime();
            if (sleepTime <= wakeUpTime) {
                sleepTime2 += 86400000;
            }
            // A partial hour counts as a whole one, so a 7.5-hour gap gives 8.
            int ceil = (int) Math.ceil(((double) (sleepTime2 - WaterPrefs.getWakeUpTime())) / 3600000L);
            // The per-hour amount is the daily target divided by the hour count and rounded; for
            // example, 2000 over 16 hours gives 125.
            String formatVolumeDefault = WaterPrefs.INSTANCE.formatVolumeDefault(Math.round(WaterPrefs.getDrinkTarget() / ceil));
            findViewById(R.id.waveViewHorizontal).setVisibility(View.GONE);
            TextView textView3 = (TextView) findViewById(R.id.btnStart);
            textView3.setTextColor(getResources().getColor(R.color.textGuide));
            TextView textView4 = (TextView) findViewById(R.id.tvDailyWater);
            TextView textView5 = (TextView) findViewById(R.id.tvDailyWaterTxt);
            TextView textView6 = (TextView) findViewById(R.id.tvDailyWaterUnit);
            ImageView imageSign3 = (ImageView) findViewById(R.id.ivPortraitSmall);
            imageSign3.setAlpha(1.0f);
            TextView textView7 = (TextView) findViewById(R.id.tvDailyWaterContent);
            // Intrinsics.stringPlus joins the amount and the unit name with no space between them.
            textView7.setText(Intrinsics.stringPlus(formatVolumeDefault, WaterPrefs.INSTANCE.getVolumeUnitName(this)));
            TextView tv = (TextView) findViewById(R.id.tvDes2);
            TextView tv2 = (TextView) findViewById(R.id.tvDes3);
            // guide_des_3 takes the hour count and the per-hour amount with its unit as its two
            // format arguments.
            tv2.setText(getString(R.string.guide_des_3, new Object[]{String.valueOf(ceil), Intrinsics.stringPlus(formatVolumeDefault, WaterPrefs.INSTANCE.getVolumeUnitName(this))}));
            ImageView arrow = (ImageView) findViewById(R.id.ivArrow2);
            // The arrow starts tilted 30 degrees on this page. Page 2 sets it back to 0 before its
            // own animations.
            arrow.setRotation(30.0f);
            TextView ivGlass = (TextView) findViewById(R.id.ivGlass);
            AnimatorSet animatorSet2 = new AnimatorSet();
            ValueAnimator moveFadeAnim = ValueAnimator.ofFloat(0.0f, 500.0f);
            // The two 500 ms stages use the same curve and run back to back, 1000 ms in all. The
            // second one receives the hour count along with the glass, arrow and description
            // views.
            moveFadeAnim.addUpdateListener(new TextFadeScaleUpdater(textView5, textView4, textView6, textView7, imageSign3));
            moveFadeAnim.addListener(new ColorFadeStartListener(this));
            moveFadeAnim.setDuration(500);
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, moveFadeAnim);
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 500.0f);
            alphaAnim.addUpdateListener(new InstructionGuideCountAnimator(ivGlass, ceil, tv, this, tv2, arrow));
            alphaAnim.addListener(new InstructionFadeEndListenerAlt(this));
            alphaAnim.setDuration(500);
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, alphaAnim);
            animatorSet2.playSequentially(moveFadeAnim, alphaAnim);
            animatorSet2.start();
            MobclickAgent.onEvent(this, "guide_explanation_pagetwo_viewed");
        } else if (i == 2) {
            final ImageView arrow2 = (ImageView) findViewById(R.id.ivArrow2);
            arrow2.setRotation(0.0f);
            final TextView ivGlass2 = (TextView) findViewById(R.id.ivGlass);
            final ImageView imageSign4 = (ImageView) findViewById(R.id.ivPortraitSmall);
            final TextView textView8 = (TextView) findViewById(R.id.tvDailyWaterContent);
            // Gives the distance from the arrow's current left edge to the left edge it would have
            // if centred on screen. For example, a 1080 px screen, a 100 px arrow and x = 800 give
            // 800 - (540 - 50) = 310. screenWidth / 2 is integer division, so an odd width drops
            // half a pixel.
            float x = (float) (((double) arrow2.getX()) - (((double) (screenWidth / 2)) - (((double) arrow2.getWidth()) * 0.5d)));
            // A tenth of the arrow width, handed to the flip updater.
            final float width = 0.1f * ((float) arrow2.getWidth());
            final TextView tvDes2 = (TextView) findViewById(R.id.tvDes2);
            final TextView tvDes3 = (TextView) findViewById(R.id.tvDes3);
            final TextView textView10 = (TextView) findViewById(R.id.tvSmartAlert1);
            final TextView textView11 = (TextView) findViewById(R.id.tvSmartAlert2);
            ImageView ivLabel1 = (ImageView) findViewById(R.id.ivLabel1);
            ImageView imageViewLabel = (ImageView) findViewById(R.id.ivLabel2);
            AnimatorSet animatorSet3 = new AnimatorSet();
            // This first stage runs its value down from 1 to 0, while the two after it run from 0
            // to 1. The three play one after another for 500 + 500 + 1200 = 2200 ms.
            ValueAnimator animStageOne = ValueAnimator.ofFloat(1.0f, 0.0f);
            animStageOne.addUpdateListener(new InstructionGuideFlipAnimator(textView8, imageSign4, width, arrow2, x, ivGlass2, tvDes2, tvDes3, this, textView10, textView11));
            animStageOne.setDuration(500);
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, animStageOne);
            ValueAnimator animStageTwo = ValueAnimator.ofFloat(0.0f, 1.0f);
            animStageTwo.addUpdateListener(new AlphaScaleUpdater(ivLabel1, imageViewLabel));
            animStageTwo.addListener(new GuideIconFlyInListener(imageViewLabel, this, arrow2, ivLabel1));
            animStageTwo.setDuration(500);
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, animStageTwo);
            ValueAnimator animStageThree = ValueAnimator.ofFloat(0.0f, 1.0f);
            animStageThree.addUpdateListener(new PulseRotateUpdater(imageViewLabel, ivLabel1));
            // GuideAnimEndListener is attached to the last stage only.
            animStageThree.addListener(new GuideAnimEndListener(this));
            animStageThree.setDuration(1200);
            AnalyticsHelper.setCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f, animStageThree);
            animatorSet3.playSequentially(animStageOne, animStageTwo, animStageThree);
            animatorSet3.start();
            MobclickAgent.onEvent(this, "guide_explanation_pagethree_viewed");
        } else if (i == 3) {
            final TextView textView12 = (TextView) findViewById(R.id.tvSmartAlert1);
            final TextView textView13 = (TextView) findViewById(R.id.tvSmartAlert2);
            final ImageView arrowImageView = (ImageView) findViewById(R.id.ivArrow2);
            final ImageView ivUser = (ImageView) findViewById(R.id.ivPortraitSmall);
            final ImageView ivLabel = (ImageView) findViewById(R.id.ivLabel1);
            final ImageView ivLabel2 = (ImageView) findViewById(R.id.ivLabel2);
            final TextView textView14 = (TextView) findViewById(R.id.tvDes2);
            final TextView textView15 = (TextView) findViewById(R.id.tvDes3);
            textView14.setText(getString(R.string.guide_4_title));
            textView15.setText(getString(R.string.guide_4_des));
            // The current offsets are read before animating, so the slide updater moves the arrow
            // and both labels on from where they are now rather than from zero.
            final float translationX = arrowImageView.getTranslationX();
            final float translationX1 = ivLabel.getTranslationX();
            final float translationX2 = ivLabel2.getTranslationX();
            final LottieAnimationView waterFall = (LottieAnimationView) findViewById(R.id.waterFall);
            // The waterfall's tag is reset to false before the slide starts. The view is then
            // passed to LottieStartListener together with this activity.
            waterFall.setTag(false);
            ValueAnimator animStage = ValueAnimator.ofFloat(0.0f, 800.0f);
            animStage.addUpdateListener(new InstructionGuideSlideAnimator(textView14, textView15, this, textView12, textView13, ivUser, arrowImageView, translationX, ivLabel, translationX1, ivLabel2, translationX2));
            animStage.addListener(new LottieStartListener(this, waterFall));
            animStage.setDuration(800);
            // Uses the same 0.4, 0, 0.2, 1 control points as the other pages, set directly here
            // instead of through AnalyticsHelper.
            animStage.setInterpolator(new CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
            animStage.start();
            MobclickAgent.onEvent(this, "guide_explanation_pagefour_viewed");
        }
        // The index is raised after the branch, so the label shows the page just played counted
        // from 1; after page 0 it reads 1.
        this.pageIndex++;
        TextView textView17 = this.stepText;
        // Throws if onCreate has not run, since stepText is only assigned there.
        Intrinsics.checkNotNull(textView17);
        textView17.setText(getString(R.string.step_x_of_3, new Object[]{Integer.valueOf(this.pageIndex)}));
        TextView textView18 = (TextView) findViewById(R.id.btnSkip);
        ImageView guideSkipCircle = (ImageView) findViewById(R.id.guideSkipCircle);
        int i2 = this.pageIndex;
        // After the first page, the skip label and its circle icon take the easy color at once.
        // After the second page, two 500 ms fades start from that color: one, given the label and
        // icon, runs toward bgGuide, and another, given only the activity, runs toward
        // bgGuideDark.
        if (i2 == 1) {
            textView18.setTextColor(getResources().getColor(R.color.bgGuideEasy));
            VectorDrawableCompat create = VectorDrawableCompat.create(getResources(), R.drawable.vector_snap_glass, null);
            Intrinsics.checkNotNull(create);
            // SRC_ATOP tints only the pixels the drawable paints, so its shape is kept.
            create.setColorFilter(getResources().getColor(R.color.bgGuideEasy), PorterDuff.Mode.SRC_ATOP);
            guideSkipCircle.setImageDrawable(create);
        } else if (i2 == 2) {
            ValueAnimator startSkipColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.bgGuideEasy), getResources().getColor(R.color.bgGuide));
            startSkipColorAnim.setDuration(500);
            startSkipColorAnim.addUpdateListener(new ColorIconUpdater(textView18, this, guideSkipCircle));
            startSkipColorAnim.start();
            ValueAnimator startCircleColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.bgGuideEasy), getResources().getColor(R.color.bgGuideDark));
            startCircleColorAnim.setDuration(500);
            startCircleColorAnim.addUpdateListener(new InstructionGuideColorAnimator(this));
            startCircleColorAnim.start();
        }
        // Once the fourth page has played, both skip controls are hidden.
        if (this.pageIndex == 4) {
            textView18.setVisibility(View.GONE);
            guideSkipCircle.setVisibility(View.GONE);
        }
    }

    private final void startMainActivity() {
        startActivity(new SingleTopIntent(this, MainActivity.class));
        // finish removes the guide from the back stack once the main screen is started.
        finish();
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set leaves the guide.
        if (this.backPressedOnce) {
            startMainActivity();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        // The reset is posted on a new Handler rather than the shared one, so the clearing in
        // onPause does not remove it.
        new Handler().postDelayed(new InstructionFlagResetRunnable(this), 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wave set repeats forever, so it is cancelled here if it is still running.
        AnimatorSet animatorSet2 = this.animatorSet;
        if (animatorSet2 != null) {
            Intrinsics.checkNotNull(animatorSet2);
            if (animatorSet2.isRunning()) {
                AnimatorSet animatorSet3 = this.animatorSet;
                Intrinsics.checkNotNull(animatorSet3);
                animatorSet3.cancel();
            }
        }
    }

    /**
     * Opens the main screen first, then logs the start click for the fourth page.
     */
    public static void onStartClicked(InstructionGuideActivity instructionGuideActivity, View view) {
        instructionGuideActivity.startMainActivity();
        MobclickAgent.onEvent(instructionGuideActivity, "guide_explanation_pagefour_start_clicked");
    }

    public static void onSkipClicked(InstructionGuideActivity instructionGuideActivity, View view) {
        instructionGuideActivity.startMainActivity();
        // pageIndex counts pages already played, so values 1 to 4 pick the skip event of the page
        // played last. A value of 0, or one above 4, logs nothing.
        int i = instructionGuideActivity.pageIndex;
        if (i == 1) {
            MobclickAgent.onEvent(instructionGuideActivity, "guide_explanation_pageone_skipclicked");
        } else if (i == 2) {
            MobclickAgent.onEvent(instructionGuideActivity, "guide_explanation_pagetwo_skipclicked");
        } else if (i == 3) {
            MobclickAgent.onEvent(instructionGuideActivity, "guide_explanation_pagethree_skipclicked");
        } else if (i == 4) {
            MobclickAgent.onEvent(instructionGuideActivity, "guide_explanation_pagefour_skipclicked");
        }
    }
}
