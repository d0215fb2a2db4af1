/*
 * Two asynchronous paths both end in openHome: the 800 ms animator's end, and the record insert
 * followed by loading today's records. Whichever finishes second is the one that opens
 * MainActivity. The insert starts after the animator, so the count runs while the write happens.
 */
package com.torbedor.waterhelper.modules.water.remind.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.alarm.animation.WaterPrefs
import app.database2.DrinkDataManager
import app.remind.RemindManager
import app.remind.ui.DrinkAnimUpdateListener
import com.torbedor.waterhelper.BaseActivity
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.main.MainActivity
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord

/**
 * Records one cup of the current size, counts "+volume" up meanwhile, then opens Home with
 * today's records (the new one included) and the start source it was given.
 */
class ExternalAddDrinkAnimActivity : BaseActivity() {
    var plusText: TextView? = null

    /**
     * This flag and todayRecords are the two conditions openHome waits for.
     */
    private var animationEnded = false
    private var todayRecords: ArrayList<DrinkRecord>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_drink_anim)
        plusText = findViewById(R.id.add_drink_plus_text)
        val startFrom = intent.getStringExtra("EXTRA_KEY_START_FROM")

        val cupVolume = WaterPrefs.getUserCupVolume()
        val animator = ValueAnimator.ofFloat(0f, cupVolume)
        animator.duration = 800L
        animator.addUpdateListener(DrinkAnimUpdateListener(this))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationEnded = true
                openHome(startFrom)
            }
        })
        animator.start()

        val record = DrinkRecord(System.currentTimeMillis(), cupVolume, cupVolume, WaterPrefs.isCupCustomized())
        // The reminder alarm is updated before today's records are loaded, and both happen only
        // after the insert has reported back.
        DrinkDataManager.insertRecord(record, DrinkDataManager.LongListener {
            // The drink may end today's reminders or move the next one on.
            RemindManager.updateRemindAlarm()
            DrinkDataManager.loadTodayRecords(DrinkDataManager.RecordsListener { records ->
                todayRecords = ArrayList(records)
                openHome(startFrom)
            }, null)
        }, true)
    }

    /** Goes on once both the animation and the records are done. */
    private fun openHome(startFrom: String?) {
        val records = todayRecords
        // For example, if the records arrive at 300 ms, this returns; the animation end at 800 ms
        // then passes. isFinishing stops a second launch once finish() has run.
        if (!animationEnded || records == null || isFinishing) {
            return
        }
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought forward and
        // gets this intent through onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("EXTRA_KEY_START_FROM", startFrom)
        intent.putParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA", records)
        intent.putExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT", true)
        startActivity(intent)
        finish()
        // Called right after startActivity and finish, so the fades replace the default
        // transition.
        overridePendingTransition(R.anim.hb_fade_in, R.anim.hb_fade_out)
    }
}
