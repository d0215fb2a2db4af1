/*
 * Runs a multi-page setup guide: a welcome page, then pages that are inflated from stubs and
 * changed by sliding and fading animators, with the back key stepping back by replaying the same
 * animators with isReverse set to true. currentStep records the visible page and is read by
 * onKeyDown, inflateStepStub and onSkipClicked, while animatingCount, raised and lowered by the
 * AnimationCounterListener subclasses, makes back presses do nothing while a page animation runs.
 * Dialogs for restoring a backup, the weekend wake-up time and the nap window read stored times
 * from MMKV and hand their pickers to separate listener classes. A restore's outcome comes back
 * through onRestoreFinished into onActivityResult with request code 200, which either opens the
 * main screen or shows a failure toast, deferred through pendingFocusCallback while the window
 * lacks focus.
 */
package com.torbedor.waterhelper.modules.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.torbedor.waterhelper.R
import com.calvidex.cnframework.common.SingleTopIntent
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import com.torbedor.waterhelper.analytics.AnalyticsHelper

import app.database.WindowFocusListener

import app.backup.BackupStore

import app.data.FontCache

import app.guide.animation.GuideFadeListener
import app.guide.animation.GuideNextClickListener
import app.guide.animation.GuideStartClickListener
import app.guide.animation.NapDialogDismissListener
import app.guide.animation.NapEndPickerListener
import app.guide.animation.NapStartPickerListener
import app.guide.animation.NapTimeConfirmListener
import app.guide.animation.RestoreBackupClickListener
import app.guide.animation.RestoreBackupDismissListener
import app.guide.animation.SettingFadeUpdater
import app.guide.animation.SettingFlagResetRunnable
import app.guide.animation.SettingGuideFadeAnimator
import app.guide.animation.SettingGuideWelcomeAnimator
import app.guide.animation.SettingSlideUpdater
import app.guide.animation.SlideUpdateListener
import app.guide.animation.WeekendWakeupDismissListener
import app.guide.animation.WeekendWakeupSaveListener

import java.util.concurrent.Executors

class SettingGuideActivity : com.torbedor.waterhelper.BaseActivity() {

    /**
     * Index of the visible guide page, 0 being the welcome page; onKeyDown decrements it for pages
     * 1 to 4, and for any other value back is consumed with no page change.
     */
    var currentStep: Int = 0
    /**
     * Display width in pixels, read in onCreate; createSlideAnimator passes its negation to the
     * slide updater.
     */
    var screenWidth = 0

    var skipView: View? = null
    var nextButton: Button? = null
    var startButton: Button? = null
    var titleText: TextView? = null
    var descriptionText: TextView? = null
    var firstPromptText: TextView? = null
    var secondPromptText: TextView? = null
    var firstTimeLabel: TextView? = null
    var secondTimeLabel: TextView? = null
    /**
     * Spinner dialog built once in onCreate and dismissed by onActivityResult on either restore
     * outcome.
     */
    var progressDialog: android.app.ProgressDialog? = null

    private val executor = Executors.newSingleThreadExecutor()
    val finishGuard = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * One-shot callback that onWindowFocusChanged runs at the next focus change and then clears.
     */
    var pendingFocusCallback: WindowFocusListener? = null
    /**
     * Must come back to zero after each animation, so every listener subclass that overrides a
     * callback calls super before anything else.
     */
    var animatingCount = 0
    /**
     * Set by the first back press on the welcome page so that a second press leaves;
     * SettingFlagResetRunnable is posted to run 3000 ms after that first press.
     */
    var exitHintShown = false

    // Counts running page animations so the back key is ignored while any is in progress.
    open inner class AnimationCounterListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            animatingCount++
        }
        override fun onAnimationEnd(animation: Animator) {
            animatingCount--
        }
    }

    /**
     * Swaps both icons and both label colours together, so the two options always show opposite
     * states: true highlights the male option and greys the female one, false does the reverse.
     * Each call also logs an analytics event.
     */
    fun setGenderSelected(isMale: Boolean) {
        val maleIcon = findViewById<ImageView>(R.id.iv_gender_male)
        val maleLabel = findViewById<TextView>(R.id.tv_gender_male_label)
        val femaleIcon = findViewById<ImageView>(R.id.iv_gender_female)
        val femaleLabel = findViewById<TextView>(R.id.tv_gender_female_label)
        maleIcon.setImageResource(if (isMale) R.drawable.gender_male_selected else R.drawable.gender_male_unselected)
        maleLabel.setTextColor(if (isMale) resources.getColor(R.color.main_dark) else resources.getColor(R.color.main_grey))
        femaleIcon.setImageResource(if (isMale) R.drawable.gender_female_unselected else R.drawable.gender_female_selected)
        femaleLabel.setTextColor(if (isMale) resources.getColor(R.color.main_grey) else resources.getColor(R.color.main_dark))
        MobclickAgent.onEvent(this, "guide_gender_option_clicked")
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag exists from API 23; it draws status bar icons dark so they
        // stay visible over the white status bar set below.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = android.graphics.Color.WHITE
        setContentView(R.layout.setting_guide_page)

        val welcomeText = findViewById<TextView>(R.id.tv_main_title)
        val fullText = getString(R.string.guide_setting_welcome_title)
        val spannable = android.text.SpannableString(fullText)
        // The span covers only the text before the first newline; with no newline, or one at index
        // 0, the title keeps its layout size.
        val newlineIndex = fullText.indexOf("\n")
        // The first line of the welcome title is drawn larger.
        if (newlineIndex > 0) {
            val density = resources.displayMetrics.scaledDensity
            // Scaling by scaledDensity makes the size follow the user's font scale: at
            // scaledDensity 3.0 the span is 144 px.
            val size = (48f * density).toInt()
            spannable.setSpan(android.text.style.AbsoluteSizeSpan(size), 0, newlineIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        welcomeText.text = spannable

        titleText = findViewById(R.id.tv_page_title)
        descriptionText = findViewById(R.id.tv_description)

        startButton = findViewById(R.id.btn_next)
        startButton?.setOnClickListener(GuideStartClickListener(this))

        // The same dialog is reused for every restore attempt and cannot be dismissed by touching
        // outside it.
        progressDialog = android.app.ProgressDialog(this, R.style.MyAlertDialog).apply {
            setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER)
            setCanceledOnTouchOutside(false)
        }

        nextButton = findViewById(R.id.btn_back)
        nextButton?.setOnClickListener(GuideNextClickListener(this))

        skipView = findViewById(R.id.view_top_skip)
        // Skipping goes through the companion helper, which opens the main screen and logs the
        // page the user skipped from.
        skipView?.setOnClickListener { SettingGuideActivity.onSkipClicked(this, it) }

        screenWidth = resources.displayMetrics.widthPixels
        // currentStep is still 0 here, so this inflates the welcome-page stub.
        inflateStepStub()

        titleText?.alpha = 0f
        descriptionText?.alpha = 0f
        // hideStepViews also hides page1, so page1 is made visible again afterwards.
        hideStepViews()
        findViewById<View>(R.id.setting_guide_page1).visibility = View.VISIBLE

        MobclickAgent.onEvent(this, "guide_welcome_page_viewed")
        // A backup kept by the backup screen is offered for restore on the welcome page.
        if (BackupStore.hasBackup(this)) RestoreBackupAlert(this).show()
    }

    // Back steps to the previous guide page; on the first page a second press within 3 s leaves the guide.
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean {
        // Keys other than back keep the default handling.
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // Back during a page animation is consumed but ignored, so a reverse transition does not
        // start on top of a running one.
        if (animatingCount != 0) return true

        when (currentStep) {
            0 -> {
                // A second press while the flag is still set opens the main screen and finishes
                // the guide.
                if (exitHintShown) {
                    startMainActivity(false)
                } else {
                    exitHintShown = true
                    Toast.makeText(applicationContext, R.string.common_exit_prompt, Toast.LENGTH_SHORT).show()
                    // Handler() is bound to the calling thread's looper, here the main thread, so
                    // the runnable runs on the UI thread 3000 ms later.
                    android.os.Handler().postDelayed(SettingFlagResetRunnable(this), 3000)
                }
            }
            // Returning to the welcome page is instant: no animator is played, views are switched
            // directly.
            1 -> {
                currentStep--
                hideStepViews()
                findViewById<View>(R.id.setting_wake_up_page).visibility = View.GONE
                findViewById<View>(R.id.setting_guide_page1).visibility = View.VISIBLE
                // Page one has no skip or next control, only the start button, and its title starts
                // transparent.
                skipView?.visibility = View.GONE
                nextButton?.visibility = View.GONE
                startButton?.visibility = View.VISIBLE
                titleText?.setText(R.string.guide_page_title_1)
                titleText?.alpha = 0f
            }
            // Both animators run in reverse: ContentHideListener(true) hides the description page
            // and clears the description alpha when its 600 ms run ends, while
            // SlideOutListener(true) returns early, so the wake-up page stays visible.
            2 -> {
                currentStep--
                hideStepViews()
                findViewById<View>(R.id.setting_wake_up_page).visibility = View.VISIBLE
                findViewById<View>(R.id.setting_description).visibility = View.VISIBLE
                titleText?.setText(R.string.guide_page_title_1)
                descriptionText?.setText(R.string.guide_page_description_1)
                val anim = AnimatorSet()
                val fadeOut = createFadeOutAnimator(true)
                val slideOut = createSlideAnimator(true)
                anim.playTogether(fadeOut, slideOut)
                anim.start()
            }
            // NapTextFadeListener(true) hides the prompts and the sleep page and clears the title
            // alpha at the end, and ContentFadeListener(true) returns early, so the description
            // page shown here stays visible.
            3 -> {
                currentStep--
                hideStepViews()
                findViewById<View>(R.id.setting_sleep_page).visibility = View.VISIBLE
                findViewById<View>(R.id.setting_description).visibility = View.VISIBLE
                titleText?.setText(R.string.sleep)
                descriptionText?.setText(R.string.guide_page_description_1)
                val anim = AnimatorSet()
                val fadeOut = createThirdPickerAnimator(true)
                val slideOut = createFourthPickerAnimator(true)
                anim.playTogether(fadeOut, slideOut)
                anim.start()
            }
            // TimePickerFadeListener(true) hides both time labels and the nap page and clears the
            // description alpha at the end, while SleepTextFadeListener(true) returns early, so
            // the sleep page stays visible.
            4 -> {
                currentStep--
                hideStepViews()
                findViewById<View>(R.id.setting_sleep_page).visibility = View.VISIBLE
                findViewById<View>(R.id.setting_nap_page).visibility = View.VISIBLE
                titleText?.setText(R.string.sleep)
                descriptionText?.setText(R.string.guide_page_description_2)
                val anim = AnimatorSet()
                val fadeOut = createFirstPickerAnimator(true)
                val slideOut = createSecondPickerAnimator(true)
                anim.playTogether(fadeOut, slideOut)
                anim.start()
            }
        }
        // Every back path returns true, so the default handler never finishes the activity from
        // here.
        return true
    }

    /**
     * A single-top intent opens the main screen, and finishing the guide removes it from the back
     * stack.
     */
    private fun startMainActivity(disabled: Boolean) {
        startActivity(SingleTopIntent(this, com.torbedor.waterhelper.main.MainActivity::class.java))
        finish()
    }

    /**
     * On a forward run it hides the wake-up page once the slide ends; in reverse it leaves that
     * page visible for the page being returned to. The null check covers a page whose stub was
     * never inflated.
     */
    inner class SlideOutListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (isReverse) return
            val genderPage = findViewById<View>(R.id.setting_wake_up_page) ?: return
            genderPage.visibility = View.GONE
        }
    }

    /**
     * Forward runs clear both time label alphas at the start; reverse runs hide the labels, the
     * nap page and the description text at the end.
     */
    inner class TimePickerFadeListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (!isReverse) {
                firstTimeLabel?.alpha = 0f
                secondTimeLabel?.alpha = 0f
            }
        }
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (isReverse) {
                firstTimeLabel?.visibility = View.INVISIBLE
                secondTimeLabel?.visibility = View.INVISIBLE
                firstTimeLabel?.alpha = 0f
                secondTimeLabel?.alpha = 0f
                findViewById<View>(R.id.setting_nap_page).visibility = View.GONE
                descriptionText?.alpha = 0f
            }
        }
    }

    /**
     * Acts only on forward runs: at the end it hides both prompts and the sleep page and makes the
     * title transparent.
     */
    inner class SleepTextFadeListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
        }
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (isReverse) return
            firstPromptText?.visibility = View.INVISIBLE
            secondPromptText?.visibility = View.INVISIBLE
            firstPromptText?.alpha = 0f
            secondPromptText?.alpha = 0f
            findViewById<View>(R.id.setting_sleep_page).visibility = View.GONE
            titleText?.alpha = 0f
        }
    }

    /**
     * Forward runs clear the prompt alphas at the start, and reverse runs hide the prompts and the
     * sleep page at the end, the reverse counterpart of SleepTextFadeListener.
     */
    inner class NapTextFadeListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (!isReverse) {
                firstPromptText?.alpha = 0f
                secondPromptText?.alpha = 0f
            }
        }
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!isReverse) return
            firstPromptText?.visibility = View.INVISIBLE
            secondPromptText?.visibility = View.INVISIBLE
            firstPromptText?.alpha = 0f
            secondPromptText?.alpha = 0f
            findViewById<View>(R.id.setting_sleep_page).visibility = View.GONE
            titleText?.alpha = 0f
        }
    }

    /**
     * Acts only on forward runs: at the end it clears the description alpha and hides the
     * description page if that page exists.
     */
    inner class ContentFadeListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (isReverse) return
            descriptionText?.alpha = 0f
            val weightPage = findViewById<View>(R.id.setting_description) ?: return
            weightPage.visibility = View.GONE
        }
    }

    /**
     * Acts only on reverse runs: at the end it hides the description page and clears its text
     * alpha.
     */
    inner class ContentHideListener(private val isReverse: Boolean) : AnimationCounterListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (isReverse) {
                findViewById<View>(R.id.setting_description).visibility = View.GONE
                descriptionText?.alpha = 0f
            }
        }
    }

    /**
     * The value runs 0 to 640 forward and 640 to 0 in reverse over 640 ms. SettingSlideUpdater
     * receives both gender options, -screenWidth, the activity and the offsets -320 and -536, and
     * it handles each frame.
     */
    fun createSlideAnimator(isReverse: Boolean): Animator {
        val animator = if (isReverse) {
            ValueAnimator.ofFloat(640f, 0f)
        } else {
            ValueAnimator.ofFloat(0f, 640f)
        }
        val maleOption = findViewById<View>(R.id.layout_gender_male)
        val femaleOption = findViewById<View>(R.id.layout_gender_female)
        val initialValue = -screenWidth
        animator.addUpdateListener(SettingSlideUpdater(maleOption, femaleOption, initialValue, this, -320, -536))
        animator.addListener(SlideOutListener(isReverse))
        // Every animator builder in this class passes the same four easing arguments, 0.4, 0, 0.2
        // and 1, so all page transitions share one curve.
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(640L)
        return animator
    }

    /**
     * Also caches tv_min1 and tv_min2 in firstTimeLabel and secondTimeLabel, which
     * TimePickerFadeListener reads in its callbacks, so these fields are set before the animator
     * can start. The value runs 0 to 480 forward over 480 ms.
     */
    fun createFirstPickerAnimator(isReverse: Boolean): Animator {
        val openIndicator = findViewById<ImageView>(R.id.iv_split)
        val line1 = findViewById<NumberPickerView>(R.id.time_picker1)
        val line2 = findViewById<NumberPickerView>(R.id.time_picker2)
        val line3 = findViewById<NumberPickerView>(R.id.time_picker3)
        firstTimeLabel = findViewById<TextView>(R.id.tv_min1)
        secondTimeLabel = findViewById<TextView>(R.id.tv_min2)
        val animator = if (isReverse) {
            ValueAnimator.ofFloat(480f, 0f)
        } else {
            ValueAnimator.ofFloat(0f, 480f)
        }
        animator.addUpdateListener(SettingGuideWelcomeAnimator(openIndicator, 128, line1, 120, line2, line3, this, 320))
        animator.addListener(TimePickerFadeListener(isReverse))
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(480L)
        return animator
    }

    /**
     * Uses the same three pickers and indicator as createThirdPickerAnimator and caches the two
     * prompt texts that the sleep and nap listeners change. Unlike the first picker animator, its
     * forward run goes down from 480 to 0.
     */
    fun createSecondPickerAnimator(isReverse: Boolean): Animator {
        val openIndicator = findViewById<ImageView>(R.id.iv_close)
        val line1 = findViewById<NumberPickerView>(R.id.time_picker4)
        val line2 = findViewById<NumberPickerView>(R.id.time_picker5)
        val line3 = findViewById<NumberPickerView>(R.id.time_picker6)
        firstPromptText = findViewById<TextView>(R.id.tv_hour_min)
        secondPromptText = findViewById<TextView>(R.id.tv_hour2)
        val initialValue = if (isReverse) 0f else 480f
        val endValue = if (isReverse) 480f else 0f
        val animator = ValueAnimator.ofFloat(initialValue, endValue)
        animator.addUpdateListener(SlideUpdateListener(line1, -120, line2, line3, openIndicator, -100, this, -320))
        animator.addListener(SleepTextFadeListener(isReverse))
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(480L)
        return animator
    }

    /**
     * The value runs 0 to 480 forward and 480 to 0 in reverse; the nap text listener hides the
     * sleep page after a reverse run.
     */
    fun createThirdPickerAnimator(isReverse: Boolean): Animator {
        val openIndicator = findViewById<ImageView>(R.id.iv_close)
        val line1 = findViewById<NumberPickerView>(R.id.time_picker4)
        val line2 = findViewById<NumberPickerView>(R.id.time_picker5)
        val line3 = findViewById<NumberPickerView>(R.id.time_picker6)
        firstPromptText = findViewById<TextView>(R.id.tv_hour_min)
        secondPromptText = findViewById<TextView>(R.id.tv_hour2)
        val animator = if (isReverse) {
            ValueAnimator.ofFloat(480f, 0f)
        } else {
            ValueAnimator.ofFloat(0f, 480f)
        }
        animator.addUpdateListener(SettingFadeUpdater(openIndicator, 128, line1, 120, line2, line3, this, 320))
        animator.addListener(NapTextFadeListener(isReverse))
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(480L)
        return animator
    }

    /**
     * Its direction is the inverse of createThirdPickerAnimator's: forward runs 480 to 0 and
     * reverse 0 to 480, so on the way back from page 3 this value climbs while the third
     * animator's value falls.
     */
    fun createFourthPickerAnimator(isReverse: Boolean): Animator {
        val openIndicator = findViewById<ImageView>(R.id.iv_openIndicator)
        val line1 = findViewById<NumberPickerView>(R.id.time_picker_modify4)
        val line2 = findViewById<NumberPickerView>(R.id.time_picker_modify5)
        val animator = if (isReverse) {
            ValueAnimator.ofFloat(0f, 480f)
        } else {
            ValueAnimator.ofFloat(480f, 0f)
        }
        animator.addUpdateListener(GuideFadeListener(line1, -120, line2, openIndicator, -100, this, -320))
        animator.addListener(ContentFadeListener(isReverse))
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(480L)
        return animator
    }

    /**
     * The longest transition: 0 to 600 forward over 600 ms, with the updater given the indicator,
     * both modify pickers, the activity and the numbers 536, 320 and 300.
     */
    fun createFadeOutAnimator(isReverse: Boolean): Animator {
        val openIndicator = findViewById<ImageView>(R.id.iv_openIndicator)
        val line1 = findViewById<NumberPickerView>(R.id.time_picker_modify4)
        val line2 = findViewById<NumberPickerView>(R.id.time_picker_modify5)
        val initialValue = if (isReverse) 600f else 0f
        val endValue = if (isReverse) 0f else 600f
        val animator = ValueAnimator.ofFloat(initialValue, endValue)
        animator.addUpdateListener(SettingGuideFadeAnimator(openIndicator, 536, line1, line2, this, 320, 300))
        animator.addListener(ContentHideListener(isReverse))
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator)
        animator.setDuration(600L)
        return animator
    }

    /**
     * page1 is reached without a null check, so it has to be in the hierarchy, which onCreate
     * arranges by inflating its stub first; the other pages use safe calls and are skipped while
     * their stubs are not yet inflated.
     */
    fun hideStepViews() {
        findViewById<View>(R.id.setting_guide_page1).visibility = View.GONE
        findViewById<View>(R.id.setting_wake_up_page)?.visibility = View.GONE
        findViewById<View>(R.id.setting_description)?.visibility = View.GONE
        findViewById<View>(R.id.setting_sleep_page)?.visibility = View.GONE
        findViewById<View>(R.id.setting_nap_page)?.visibility = View.GONE
    }

    /**
     * All three pickers get the same font through FontCache.
     */
    fun setupTimePickers(hourPicker: NumberPickerView, minutePicker: NumberPickerView, separatorPicker: NumberPickerView) {
        hourPicker.setContentTextTypeface(FontCache.loadTypeface(this, "fonts/Barlow-SemiBold.ttf"))
        minutePicker.setContentTextTypeface(FontCache.loadTypeface(this, "fonts/Barlow-SemiBold.ttf"))
        separatorPicker.setContentTextTypeface(FontCache.loadTypeface(this, "fonts/Barlow-SemiBold.ttf"))

        val hours = mutableListOf<String>()
        // Entries are zero-padded and start at 0, so a picker's value equals the hour itself:
        // value 7 shows "07".
        for (i in 0..23) hours.add(String.format("%02d", i))
        val hourArray = hours.toTypedArray()
        hourPicker.displayedValues = hourArray
        hourPicker.minValue = 0
        hourPicker.maxValue = hourArray.size - 1

        val minutes = mutableListOf<String>()
        for (i in 0..59) minutes.add(String.format("%02d", i))
        val minuteArray = minutes.toTypedArray()
        minutePicker.displayedValues = minuteArray
        minutePicker.minValue = 0
        minutePicker.maxValue = minuteArray.size - 1

        // The separator picker holds one ":" entry with min and max both 0, so it shows a fixed
        // colon.
        separatorPicker.displayedValues = arrayOf(":")
        separatorPicker.minValue = 0
        separatorPicker.maxValue = 0
        separatorPicker.value = 0
    }

    /**
     * Steps 2, 3 and 4 map to their own stubs, and any other step maps to the welcome stub. An
     * inflated ViewStub replaces itself in the hierarchy, so a second call for the same step finds
     * null and returns.
     */
    fun inflateStepStub() {
        val stubId = when (currentStep) {
            2 -> R.id.setting_description_stub
            3 -> R.id.setting_sleep_page_stub
            4 -> R.id.setting_nap_page_stub
            else -> R.id.setting_guide_page_stub
        }
        val stub = findViewById<ViewStub>(stubId) ?: return
        stub.inflate()
    }

    /**
     * Shown from onCreate when a backup exists; the restore button's listener gets both the
     * activity and this dialog, the cancel listener only the dialog. Creating the dialog content
     * logs an analytics event.
     */
    inner class RestoreBackupAlert(context: android.content.Context) : androidx.appcompat.app.AlertDialog(context) {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.setting_guide_page_alert_restore)
            // An empty BitmapDrawable draws nothing, so only the layout's own background is
            // visible around the content.
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())
            val restoreButton = findViewById<View>(R.id.alert_restore)
            restoreButton?.setOnClickListener(RestoreBackupClickListener(this@SettingGuideActivity, this))
            val dismissButton = findViewById<View>(R.id.alert_cancel)
            dismissButton?.setOnClickListener(RestoreBackupDismissListener(this))
            MobclickAgent.onEvent(context, "guide_welcome_page_restore_alert_show")
        }
    }

    inner class EditWeekendWakeupTimeAlert(context: android.content.Context, initialHour: Int, initialMinute: Int) : androidx.appcompat.app.AlertDialog(context) {
        val maxHour = 19
        /**
         * The default is two hours after initialHour, capped at maxHour: 7 gives 9, while 18 gives
         * 19 because 20 exceeds the cap.
         */
        var selectedHour = if (initialHour + 2 <= maxHour) initialHour + 2 else maxHour
        var selectedMinute = initialMinute

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.guide_page_wake_up_time_edit_alert)
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())

            // Stored value is the time of day in milliseconds.
            val saved = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_WEEKEND_WAKE_UP_TIME", -1L)
            if (saved != -1L) {
                // A saved value overrides that default: 27,000,000 ms gives 27,000,000 / 3,600,000
                // = 7 hours, and the remainder 1,800,000 / 60,000 gives 30 minutes, so 07:30.
                selectedHour = (saved / 3600000L).toInt()
                selectedMinute = (saved % 3600000L / 60000L).toInt()
            }

            val typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.ttf")
            val hourPicker = findViewById<NumberPickerView>(R.id.time_picker_hour)
            hourPicker?.setContentTextTypeface(typeface)
            hourPicker?.setWrapSelectorWheel(true)
            val hours = mutableListOf<String>()
            // Hours start at 0, so the picker index equals the hour, from 00 to maxHour.
            for (i in 0..maxHour) hours.add(String.format("%02d", i))
            val hourValues = hours.toTypedArray()
            hourPicker?.displayedValues = hourValues
            hourPicker?.minValue = 0
            hourPicker?.maxValue = hourValues.size - 1
            hourPicker?.value = selectedHour

            val minutePicker = findViewById<NumberPickerView>(R.id.time_picker_min)
            minutePicker?.setContentTextTypeface(typeface)
            minutePicker?.setWrapSelectorWheel(true)
            val minutes = mutableListOf<String>()
            for (i in 0..59) minutes.add(String.format("%02d", i))
            val minuteValues = minutes.toTypedArray()
            minutePicker?.displayedValues = minuteValues
            minutePicker?.minValue = 0
            minutePicker?.maxValue = minuteValues.size - 1
            minutePicker?.value = selectedMinute

            findViewById<View>(R.id.alert_confirm)?.let {
                // The save listener receives both pickers, the activity and this dialog.
                it.setOnClickListener(WeekendWakeupSaveListener(hourPicker, minutePicker, this@SettingGuideActivity, this@EditWeekendWakeupTimeAlert))
            }
            findViewById<View>(R.id.alert_cancel)?.setOnClickListener(WeekendWakeupDismissListener(this))
        }
    }

    /**
     * Nap hours are limited to minHour through maxHour, and every hour picker index is the hour
     * minus minHour. The pickers and confirm button are kept as fields so the listeners given this
     * dialog can reach them.
     */
    inner class EditNapTimeAlert(context: android.content.Context) : androidx.appcompat.app.AlertDialog(context) {
        val maxHour = 19
        val minHour = 10
        var startHourPicker: NumberPickerView? = null
        var startMinutePicker: NumberPickerView? = null
        var endMinutePicker: NumberPickerView? = null
        var endHourPicker: NumberPickerView? = null
        var confirmButton: Button? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.guide_page_nap_time_edit_alert)
            // Stored values are times of day in milliseconds; defaults are 13:00 to 14:00.
            val startSaved = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_NAP_START_TIME", -1L)
            val endSaved = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_NAP_END_TIME", -1L)
            // Without saved values the window defaults to 13:00 to 14:00.
            var startHour = 13; var startMinute = 0
            if (startSaved != -1L) {
                startHour = (startSaved / 3600000L).toInt()
                startMinute = (startSaved % 3600000L / 60000L).toInt()
            }
            var endHour = 14; var endMinute = 0
            if (endSaved != -1L) {
                endHour = (endSaved / 3600000L).toInt()
                endMinute = (endSaved % 3600000L / 60000L).toInt()
            }

            val typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.ttf")
            val hours = mutableListOf<String>()
            for (i in minHour..maxHour) hours.add(String.format("%02d", i))
            val hourValues = hours.toTypedArray()

            startHourPicker = findViewById(R.id.nap_time_start_hour)
            startHourPicker?.setContentTextTypeface(typeface)
            startHourPicker?.setWrapSelectorWheel(true)
            startHourPicker?.displayedValues = hourValues
            startHourPicker?.minValue = 0
            startHourPicker?.maxValue = hourValues.size - 1
            // The index is offset by minHour: hour 13 becomes index 3, and index 0 shows "10".
            startHourPicker?.value = startHour - minHour
            startHourPicker?.setOnValueChangedListener(NapEndPickerListener(this))

            endHourPicker = findViewById(R.id.nap_time_end_hour)
            endHourPicker?.setContentTextTypeface(typeface)
            endHourPicker?.setWrapSelectorWheel(true)
            endHourPicker?.displayedValues = hourValues
            endHourPicker?.minValue = 0
            endHourPicker?.maxValue = hourValues.size - 1
            endHourPicker?.value = endHour - minHour
            endHourPicker?.setOnValueChangedListener(NapStartPickerListener(this))

            val minutes = mutableListOf<String>()
            for (i in 0..59) minutes.add(String.format("%02d", i))
            val minuteValues = minutes.toTypedArray()

            startMinutePicker = findViewById(R.id.time_picker_start_min)
            startMinutePicker?.setContentTextTypeface(typeface)
            startMinutePicker?.setWrapSelectorWheel(true)
            startMinutePicker?.displayedValues = minuteValues
            startMinutePicker?.minValue = 0
            startMinutePicker?.maxValue = minuteValues.size - 1
            startMinutePicker?.value = startMinute

            endMinutePicker = findViewById(R.id.time_picker_end_min)
            endMinutePicker?.setContentTextTypeface(typeface)
            endMinutePicker?.setWrapSelectorWheel(true)
            endMinutePicker?.displayedValues = minuteValues
            endMinutePicker?.minValue = 0
            endMinutePicker?.maxValue = minuteValues.size - 1
            endMinutePicker?.value = endMinute

            confirmButton = findViewById(R.id.alert_confirm)
            // The confirm listener gets both this dialog, for the pickers, and the activity.
            confirmButton?.setOnClickListener(NapTimeConfirmListener(this, this@SettingGuideActivity))

            findViewById<View>(R.id.alert_cancel)?.setOnClickListener(NapDialogDismissListener(this))
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The callback runs at the first focus change, gaining or losing, and is then cleared so it
     * fires at most once.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        pendingFocusCallback?.let {
            it.onWindowFocusChanged(hasFocus)
            pendingFocusCallback = null
        }
    }

    /** The end of the restore RestoreBackupClickListener started: its result for request 200. */
    fun onRestoreFinished(succeeded: Boolean) {
        // A success passes RESULT_OK with a non-null Intent, since onActivityResult treats null
        // data as failure; a failure passes RESULT_CANCELED and null.
        onActivityResult(200, if (succeeded) Activity.RESULT_OK else Activity.RESULT_CANCELED, if (succeeded) android.content.Intent() else null)
    }

    /**
     * For request 200 the two conditions below are complements, so exactly one branch runs; other
     * request codes get only the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A restored backup opens the main screen, which then knows the data came from a backup.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            progressDialog?.dismiss()
            // The extra tells the main screen that the guide was left through a restored backup.
            startActivity(SingleTopIntent(this, com.torbedor.waterhelper.main.MainActivity::class.java)
                .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE_RESTORED_BACKUP_DATA"))
            finish()
        }
        if (requestCode == 200 && (resultCode != Activity.RESULT_OK || data == null)) {
            val dlg = progressDialog
            // The dialog is dismissed before the toast so the message is not shown behind the
            // spinner.
            dlg?.dismiss()
            // Without window focus the toast is deferred until focus returns.
            if (hasWindowFocus()) {
                Toast.makeText(this, getString(R.string.restore_backup_failed), Toast.LENGTH_SHORT).show()
            } else {
                pendingFocusCallback = object : WindowFocusListener {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        Toast.makeText(this@SettingGuideActivity, getString(R.string.restore_backup_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun onSkipClicked(activity: SettingGuideActivity, view: View) {
            activity.startMainActivity(false)
            when (activity.currentStep) {
                1 -> MobclickAgent.onEvent(activity, "guide_gender_skip_clicked")
                2 -> MobclickAgent.onEvent(activity, "guide_weight_skip_clicked")
                3 -> MobclickAgent.onEvent(activity, "guide_wakeup_skip_clicked")
                4 -> MobclickAgent.onEvent(activity, "guide_sleep_skip_clicked")
                else -> MobclickAgent.onEvent(activity, "guide_welcome_skip_clicked")
            }
        }
    }
}
