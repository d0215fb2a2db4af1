/*
 * Shows the home screen of a drinking log: a progress figure for today's total against the target,
 * the cup used for punch-ins, and a list of today's records. Shared state is `drinkRecords`. Index
 * 0 holds a next-reminder row. `calculateTotal`, the adapter and the edit and delete paths treat
 * entries from index 1 onward as real records. A punch-in saves a record through
 * `DrinkRecordRepository`, inserts it at index 1 and animates progress from the previous total;
 * rows are edited or deleted through a popup and `RecordEditAlert`. The cup choice lives in MMKV
 * keys that `SwitchCupAlert` writes and `refreshCupSettings` reads back into `currentCup`, while
 * content observers registered in `onCreateView` and dropped in `onDestroyView` rerun the matching
 * refresh whenever a watched setting changes.
 */
package com.torbedor.waterhelper.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import core.framework.app.AppHolder as HBApplication
import dalnodor.storage.MmkvStore
import app.data.FontCache
import app.remind.RemindManager
import app.reminder.DrinkRemindScheduler
import app.alarm.animation.WaterPrefs
import app.home.listeners.FeedAdDialog
import app.home.listeners.HomePresentRemindRunnable
import app.home.listeners.ScrollingRecordsLoadCallback
import app.database2.DrinkDataManager as DrinkRecordRepository

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.main.view.CupView
import com.torbedor.waterhelper.main.view.DrinkProgress
import com.torbedor.waterhelper.modules.water.data.bean.CupType
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord
import com.calvidex.cnframework.mmkv.HBMMKVProvider
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

/**
 * 主页
 */
class HomeFragment : Fragment() {

    // Public for the listeners, which read the field; the getter is renamed because Fragment's
    // getActivity() is final.
    lateinit var activity: MainActivity
        /**
         * Assigned in `onAttach`; any read before that throws
         * `UninitializedPropertyAccessException`, because the property is lateinit.
         */
        @JvmName("getMainActivity") get

    /**
     * Set in `onCreateView` from `R.id.scrollView` and not read anywhere in this class.
     */
    var scrollView: NestedScrollView? = null

    /**
     * The home record list. Many paths dereference it and its adapter with `!!`, so they must run
     * only after `onCreateView` has assigned both.
     */
    @JvmField
    var recyclerView: RecyclerView? = null

    /**
     * `updateProgress` returns early when this is null, so progress changes made before the view
     * exists are dropped rather than queued.
     */
    private var progressView: DrinkProgress? = null

    /**
     * Punch-in button. Its touch listener calls `punchIn` on `ACTION_UP`, and
     * `progressUpdateListener` writes its scale.
     */
    private var addButton: FloatingActionButton? = null
    /**
     * Both images are set from `currentCup`'s icon resources, once in `onCreateView` and again in
     * every `refreshCupSettings` call.
     */
    private var cupImage: ImageView? = null
    private var cupBadge: ImageView? = null

    /**
     * Holds the styled "total/target unit" text written by `updateProgress`.
     */
    private var progressText: TextView? = null
    private var cupNameText: TextView? = null

    /**
     * Filled asynchronously by `DrinkRecordRepository.queryStatistics`. The callbacks use `?.`, so
     * a result that arrives while this is null writes nothing.
     */
    @JvmField
    var summaryText: TextView? = null

    /**
     * The running progress-text animation, or null once it has ended. `updateProgress` cancels it
     * before starting another, so only one animation at a time writes `progressText`.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Built in `onCreateView` to copy an animator's value into the add button's `scaleX` and
     * `scaleY`. This class only creates it, so any animator it is attached to must produce `Float`
     * values.
     */
    @JvmField
    var progressUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * The popup currently open over a record row. It is dismissed and replaced whenever another
     * row is tapped.
     */
    @JvmField
    var recordPopup: PopupWindow? = null

    /**
     * The total from before the latest punch-in, set only in `punchIn`. The animated branch of
     * `updateProgress` counts up from it, e.g. from 450.0 to 650.0 after a 200 cup.
     */
    private var lastTotal = 0f

    /**
     * Read once from the shared MMKV file when the fragment is built. With no stored cup, capacity
     * defaults to 200 when `MMKV_VOLUME_UNIT` is 104 (its own default) and to 205 otherwise,
     * matching the second preset in each `SwitchCupAlert` list. `refreshCupSettings` later mutates
     * this same object instead of replacing it.
     */
    @JvmField
    val currentCup: CupType = CupType(
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_CUP_VOLUME",
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) 200f else 205f),
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", false))

    /**
     * Only dismissed here, in `onDestroyView`.
     */
    @JvmField
    var resetDialog: FeedAdDialog? = null

    /**
     * Rows of the home list. Index 0 is the next-reminder row built from
     * `RemindManager.nextRemindTime` and the current cup. Real records start at index 1, which is
     * where `punchIn` inserts. `calculateTotal` skips index 0, and the adapter binds it with its
     * own layout rules.
     */
    @JvmField
    val drinkRecords = ArrayList<DrinkRecord>()

    /**
     * `Handler()` binds to the looper of the thread that builds the fragment. The punch-in lock
     * reset, the follow-up runnable and every `ContentObserver` callback in this class run through
     * it.
     */
    @JvmField
    val mainHandler = Handler()

    /**
     * Time the list was last filled or reset; 0 means not yet filled. At 0, `onResume` and
     * `setUserVisibleHint` skip the next-reminder refresh, and `onResume`'s date check treats the
     * list as belonging to a past day.
     */
    @JvmField
    var lastRefreshTime: Long = 0

    /**
     * When true at the moment the list is filled from the intent, a next-reminder refresh is
     * posted and the flag is cleared.
     */
    @JvmField
    var pendingRefresh = false

    /**
     * True for 2480 ms after each punch-in. `punchIn` ignores calls while it is set, so extra taps
     * in that window add no record.
     */
    @JvmField
    var punchedInToday = false

    /**
     * Repository listener that reloads today's records on change type 101. It is kept so
     * `onDestroyView` can remove the same instance.
     */
    private var unitListener: DrinkRecordRepository.OnDataChangedListener? = null

    /**
     * One observer per watched key or URI. In `onCreateView` each is created and registered only
     * while its field is null; `onDestroyView` sets it back to null, so a recreated view registers
     * a fresh set.
     */
    private var punchInObserver: ContentObserver? = null
    private var volumeObserver: ContentObserver? = null
    private var genderObserver: ContentObserver? = null
    private var weightObserver: ContentObserver? = null
    private var wakeUpObserver: ContentObserver? = null
    private var sleepObserver: ContentObserver? = null
    private var targetObserver: ContentObserver? = null
    private var reminderObserver: ContentObserver? = null
    private var cupVolumeObserver: ContentObserver? = null

    /**
     * Records one drink of the current cup at the current time. The steps run in order: take the
     * lock, remember the old total, save and insert the record, bump the counter, animate
     * progress, schedule the follow-up runnable, clear the reminder notification, then log
     * analytics.
     */
    fun punchIn() {
        if (punchedInToday) {
            return
        }
        punchedInToday = true

        // The lock clears itself through `mainHandler` 2480 ms later, without any further call.
        mainHandler.postDelayed({ punchedInToday = false }, 2480L)

        // Must be read before the insert. Afterwards `calculateTotal` would already include the
        // new record, and the animation would start and end on the same value.
        lastTotal = calculateTotal()
        // Both volume and cup capacity come from `currentCup`, so a punch-in logs a full cup.
        // Editing the record later can lower its volume.
        val record = DrinkRecord(System.currentTimeMillis(), currentCup.capacity, currentCup.capacity, currentCup.isCustom)
        DrinkRecordRepository.updateRecord(record, false, null)
        // Index 1 places the new record directly below the next-reminder row at index 0.
        drinkRecords.add(1, record)
        // Triggers the 480 ms add animation configured on the list's item animator in
        // `onCreateView`.
        recyclerView!!.adapter!!.notifyItemInserted(1)
        // The activity's counter is incremented here. A value of 1 afterwards means this call
        // raised it from 0, which sends the extra first-punch-in event.
        val punchInCount = activity.punchInCountSinceUpgrade + 1
        activity.punchInCountSinceUpgrade = punchInCount
        // Animated: `updateProgress` counts from `lastTotal` to the new total, and the summary
        // text is queried again.
        refreshProgress(true)
        // The placeholder row refreshes after 680 ms, once the 480 ms insert animation has had
        // time to finish; the same runnable then brings the rate prompt, ad or target dialog.
        mainHandler.postDelayed(HomePresentRemindRunnable(this), 680L)

        // Clears the notification posted under `DrinkRemindScheduler.NOTIFICATION_ID` once a
        // record has been added.
        val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(DrinkRemindScheduler.NOTIFICATION_ID)

        // Analytics for event
        MobclickAgent.onEvent(activity, "home_punchin_succeed",
                HashMap<String, String>().also { it["from"] = eventSource })

        if (activity.punchInCountSinceUpgrade == 1) {
            MobclickAgent.onEvent(activity, "first_punchin_ucceed")
        }
    }

    /**
     * Sums the volumes of records from index 1 onward in the display unit. Each volume is rounded
     * to one decimal, HALF_UP, before adding, and the sum is rounded again. With unit 104, records
     * of 250 and 200 give 450.0. With another unit they become 8.541175, rounded to 8.5, and
     * 6.83294, rounded to 6.8, giving 15.3.
     */
    fun calculateTotal(): Float {
        val size = drinkRecords.size
        var total = 0f

        for (i in 1 until size) {
            var volume = drinkRecords[i].volume
            // The unit is re-read for every record. Stored volumes are multiplied by 0.0341647
            // whenever `MMKV_VOLUME_UNIT` is not 104.
            if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) != 104) {
                volume *= 0.0341647f
            }
            // `BigDecimal(Double)` throws `NumberFormatException` for NaN, so NaN is handled
            // first. Debug builds throw with the same message, and other builds count that record
            // as 0.
            val scaledVolume = if (volume.toDouble().isNaN()) {
                if (HBApplication.config.debug) {
                    throw NumberFormatException("Infinity or NaN: NaN")
                }
                0f
            } else {
                BigDecimal(volume.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
            }
            total += scaledVolume
        }
        // Stays 0 when the sum is NaN in a non-debug build.
        var result = 0f
        if (total.toDouble().isNaN()) {
            if (HBApplication.config.debug) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
        } else {
            result = BigDecimal(total.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
        }

        return result
    }

    /**
     * Rewrites the "total/target unit" text and the progress bar from `drinkRecords` and the
     * stored target. `target` is the formatted figure used in the text; `goal` is its numeric
     * display value used for the ratio. With `animate`, the text counts up from `lastTotal` over
     * 480 ms and the bar animates; without it, both jump to the final state.
     */
    fun updateProgress(animate: Boolean) {
        val target = WaterPrefs.formatVolumeDefault(WaterPrefs.getDrinkTarget())
        val goal = WaterPrefs.toDisplayVolume(WaterPrefs.getDrinkTarget())
        val total = calculateTotal()
        val unit = WaterPrefs.getVolumeUnit()
        // Cancelled before the null check, so a running animation stops even when the view is
        // gone.
        progressAnimator?.cancel()
        val progressView = progressView ?: return
        if (animate) {
            // Starts from `lastTotal`, which only `punchIn` updates. Other animated callers, such
            // as the gender and weight observers, count up from the total seen at the last
            // punch-in.
            progressAnimator = ValueAnimator.ofFloat(lastTotal, total)
            progressAnimator?.setDuration(480L)?.addUpdateListener { animation ->
                val totalValue = if (animation.animatedFraction >= 1f) total else animation.animatedValue as Float
                // Unit 104 shows whole numbers, e.g. 649.6 becomes "650"; any other unit keeps one
                // decimal, e.g. 15.26 becomes "15.3". The last frame uses `total` itself, so the
                // text ends on the exact figure.
                val totalText = if (unit == 104) totalValue.roundToInt().toString()
                else BigDecimal(totalValue.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                // Only the number is coloured with `color_main`. "/" and the target keep the
                // view's colour, and the unit name gets a fixed size of 28 dp, e.g. 84 px at
                // density 3.
                val progressTextSpannable = SpannableStringBuilder()
                progressTextSpannable.append(SpannableString(totalText).apply {
                    setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.color_main)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }).append("/").append(target).append(
                        SpannableString(WaterPrefs.getVolumeUnitName(activity)).apply {
                            setSpan(AbsoluteSizeSpan(
                                    (28f * activity.resources.displayMetrics.density).toInt()),
                                    0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        })
                progressText?.text = progressTextSpannable
            }
            // Drops the reference once the animation ends, so the field only ever points at a
            // running animator.
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progressAnimator = null
                }
            }
            progressAnimator?.addListener(listener)
            progressAnimator?.start()

            // The bar is capped at 1: a total of 2500 against a goal of 2000 gives 1.25, which is
            // drawn as 1.
            progressView.setProgressAnimated(
                    if (total / goal > 1f) 1f else total / goal)
        } else {
            // Set text
            progressText?.let { progressText ->
                val progressTextSpannable = SpannableStringBuilder()
                // A whole total prints without decimals ("450", not "450.0"); otherwise
                // `Float.toString` is used, e.g. "15.3". `calculateTotal` has already rounded the
                // value to one decimal.
                progressTextSpannable.append(SpannableString(if (total == total.roundToInt().toFloat()) total.roundToInt().toString() else total.toString()).apply {
                    setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.color_main)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }).append("/").append(target).append(
                        SpannableString(WaterPrefs.getVolumeUnitName(activity)).apply {
                            setSpan(AbsoluteSizeSpan(
                                    (28f * activity.resources.displayMetrics.density).toInt()),
                                    0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        })
                progressText.text = progressTextSpannable
            }

            // Set progress
            progressView.setProgress(total / goal)
        }
    }

    /**
     * Updates the progress figure synchronously, then asks the repository for the summary text,
     * which arrives later through the callback. Used after every change to the record list.
     */
    fun refreshProgress(animate: Boolean) {
        updateProgress(animate)
        DrinkRecordRepository.queryStatistics({ summary -> summaryText?.text = summary }, null)
    }

    /**
     * @param flag use for adapter's notifyItemChanged
     */
    fun notifyRecordChanged(flag: Int) {
        // Nothing to update until the list holds at least the next-reminder row.
        if (drinkRecords.isEmpty()) {
            return
        }
        recyclerView!!.run {
            // `return@run` leaves only the `run` block, so the method does nothing while no
            // adapter is set.
            if (adapter == null) return@run

            // `setHasFixedSize` is true only for the duration of this notify and is set back to
            // false right after it.
            setHasFixedSize(true)
            // Row 0 is rewritten in place: its time becomes `RemindManager.nextRemindTime` and its
            // volume the current cup's capacity. A changed reminder schedule or cup therefore
            // shows without reloading any records.
            drinkRecords[0].timestamp = RemindManager.nextRemindTime
            drinkRecords[0].volume = currentCup.capacity
            // `flag` reaches the adapter as a payload. Payload 0 makes the row call the
            // `TextSwitcher`'s `setText`, which switches to its other child; payload 1 calls
            // `setCurrentText`, which replaces the shown text in place.
            recyclerView!!.adapter!!.notifyItemChanged(0, flag)
            setHasFixedSize(false)
        }
    }

    /**
     * Reloads `currentCup` from MMKV by mutating the shared object, updates the cup image, badge
     * and name, then rewrites row 0 with payload 0. Called after `SwitchCupAlert` saves, and from
     * the volume-unit and cup-volume observers.
     */
    fun refreshCupSettings() {
        currentCup.isCustom = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", false)
        currentCup.capacity = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_CUP_VOLUME",
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) 200f else 205f)

        // Uses `!!` on views assigned in `onCreateView`, so it must not run before the view
        // exists.
        cupImage!!.setImageResource(currentCup.iconResId)
        cupBadge!!.setImageResource(currentCup.selectedIconResId)
        cupNameText!!.text = currentCup.displayName

        notifyRecordChanged(0)
    }

    /**
     * Binds the views, wires the add button, cup switcher and record list, and fills
     * `drinkRecords` from the launching intent or from the repository. It also registers the
     * change listeners. Each listener and observer block checks its field for null first, so a
     * second call while they are still registered does not register them twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params from the XML are not applied; the
        // fragment manager attaches the returned view.
        val rootView = inflater.inflate(R.layout.fragment_home, null)

        scrollView = rootView.findViewById(R.id.scrollView)
        summaryText = rootView.findViewById(R.id.text_summary)
        // Requests the summary text as soon as the view exists, before any records are loaded.
        DrinkRecordRepository.queryStatistics({ summary -> summaryText?.text = summary }, null)
        progressText = rootView.findViewById(R.id.text1)
        progressView = rootView.findViewById(R.id.drinkProgress)
        cupImage = rootView.findViewById(R.id.cup_image)
        val cupSwitcherButton = rootView.findViewById<Button>(R.id.switcher)
        cupBadge = rootView.findViewById(R.id.edit)
        cupNameText = rootView.findViewById(R.id.text_name)
        addButton = rootView.findViewById(R.id.fab)
        cupImage!!.setImageResource(currentCup.iconResId)
        cupBadge!!.setImageResource(currentCup.selectedIconResId)
        cupNameText!!.text = currentCup.displayName

        // Each click builds a new `SwitchCupAlert`, which reads the cup choices from MMKV afresh.
        cupSwitcherButton.setOnClickListener {
            SwitchCupAlert(activity).show()
        }

        progressUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            addButton?.scaleX = scale
            addButton?.scaleY = scale
        }

        // Only `ACTION_UP` triggers a punch-in, so one press adds at most one record, and
        // `punchIn`'s 2480 ms lock blocks quick repeats. Returning false leaves the event
        // unconsumed, so the button's own pressed-state handling still runs.
        addButton!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                punchIn()
            }
            return@setOnTouchListener false
        }

        recyclerView = rootView.findViewById(R.id.recyclerView)
        val itemAnimator = DefaultItemAnimator()
        // Change animations are off and last 0 ms, so payload updates rebind row 0 without a
        // cross-fade. Inserts take 480 ms, the same length as the progress text animation.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.changeDuration = 0
        itemAnimator.addDuration = 480L
        recyclerView!!.itemAnimator = itemAnimator
        // Nested scrolling is off, so the list moves with the enclosing `NestedScrollView` rather
        // than scrolling on its own.
        recyclerView!!.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        val adapter = DrinkRecordAdapter()
        recyclerView!!.adapter = adapter
        adapter.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // This rejects the placeholder row 0 and positions outside the list, which can
                // arrive when a click lands while the list is changing.
                if (position < 1 || position > drinkRecords.size - 1) return

                // Only one record popup exists at a time: any open one is dismissed and dropped
                // before a new one is built.
                recordPopup?.dismiss()
                recordPopup = null
                val popupView = LayoutInflater.from(activity).inflate(R.layout.partial_popup_home_record,
                        null)
                // The popup is 110 dp square, e.g. 330 px at density 3.
                recordPopup = PopupWindow(popupView,
                        (activity.resources.displayMetrics.density * 110f).toInt(),
                        (activity.resources.displayMetrics.density * 110f).toInt())
                // Focusable and outside-touchable with a transparent background, so a tap outside
                // the popup or the back key dismisses it.
                recordPopup?.isFocusable = true
                recordPopup?.isTouchable = true
                recordPopup?.isOutsideTouchable = true
                recordPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupView.apply {
                    // `button2` opens `RecordEditAlert` for the row, and `button1` deletes it.
                    // Both use the position captured when this popup opened.
                    findViewById<View>(R.id.button2).setOnClickListener {
                        recordPopup?.dismiss()
                        RecordEditAlert(activity, position).show()
                    }
                    findViewById<View>(R.id.button1).setOnClickListener {
                        recordPopup?.dismiss()

                        // Delete record
                        val record = drinkRecords.removeAt(position)
                        // The record is removed from `drinkRecords` first, then passed to the
                        // repository with true as the second argument. `punchIn` and the edit
                        // dialog pass false.
                        DrinkRecordRepository.updateRecord(record, true, null)

                        recyclerView!!.adapter!!.notifyItemRemoved(position)
                        // Refreshed without animation, so the total drops straight to the new
                        // value.
                        refreshProgress(false)
                    }
                }
                // Shown under the tapped row, aligned to its right edge, and raised by 12 dp so it
                // overlaps the row.
                PopupWindowCompat.showAsDropDown(recordPopup!!, view,
                        0, (-(activity.resources.displayMetrics.density * 12f)).toInt(), Gravity.RIGHT)

                MobclickAgent.onEvent(activity, "home_records_clicked")
            }
        }

        // When the launching intent carries records, the list is built from them synchronously.
        // The extra is then removed, so a later `onCreateView` on the same activity takes the
        // repository path instead.
        val intent = activity.intent
        if (intent != null && intent.hasExtra("EXTRA_KEY_DRINK_RECORD_DATA")) {
            val drinkRecordData = intent.getParcelableArrayListExtra<DrinkRecord>("EXTRA_KEY_DRINK_RECORD_DATA")
            if (drinkRecordData != null) {
                intent.removeExtra("EXTRA_KEY_DRINK_RECORD_DATA")
                // Row 0 is the next-reminder row; records from the intent follow it in their given
                // order.
                drinkRecords.add(DrinkRecord(RemindManager.nextRemindTime, currentCup.capacity, currentCup.capacity, currentCup.isCustom))
                drinkRecords.addAll(drinkRecordData)
                refreshProgress(false)
                recyclerView!!.adapter!!.notifyDataSetChanged()

                // Marks the list as filled now. This enables the `onResume` and
                // `setUserVisibleHint` refreshes and keeps `onResume`'s date check from clearing
                // the list on the same day.
                lastRefreshTime = System.currentTimeMillis()
                if (pendingRefresh) {
                    pendingRefresh = false
                    // Posted rather than called directly, so row 0 is updated after the
                    // `notifyDataSetChanged` pass.
                    mainHandler.post { notifyRecordChanged(1) }
                }
            }
        } else {
            // 查询饮水记录 (the callback also runs a pulse that setHomeMessage held back meanwhile)
            DrinkRecordRepository.loadTodayRecords(ScrollingRecordsLoadCallback(this, false), null)
        }

        // Added to the repository's shared `listeners` list and kept in `unitListener`, so
        // `onDestroyView` can remove it.
        if (unitListener == null) {
            val listener = object : DrinkRecordRepository.OnDataChangedListener {
                override fun onDataChanged(type: Int) {
                    // Only change type 101 triggers a reload; other types are ignored here.
                    if (type == 101) {
                        // The list is cleared and rebuilt inside the callback, so it keeps its old
                        // rows until the query returns. Progress is then recomputed without
                        // animation.
                        DrinkRecordRepository.queryTodayRecords({ records ->
                            drinkRecords.clear()
                            drinkRecords.add(DrinkRecord(RemindManager.nextRemindTime, currentCup.capacity, currentCup.capacity, currentCup.isCustom))
                            drinkRecords.addAll(records)
                            recyclerView?.adapter?.notifyDataSetChanged()
                            refreshProgress(false)
                        }, null)
                    }
                }
            }
            unitListener = listener
            DrinkRecordRepository.listeners.add(listener)
        }

        if (punchInObserver == null) {
            // Watches `RemindManager.uriAlarmSucceed` instead of an MMKV key. Each change rewrites
            // row 0 with payload 1.
            punchInObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    notifyRecordChanged(1)
                }
            }
            activity.contentResolver.registerContentObserver(
                    RemindManager.uriAlarmSucceed, false, punchInObserver!!)
        }

        // 监听水量显示的单位变更
        if (volumeObserver == null) {
            // Order matters here. The cup name and all rows are rebound, progress animates in the
            // new unit, and finally `refreshCupSettings` reloads the cup, whose default capacity
            // depends on the unit, and rewrites row 0.
            volumeObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    cupNameText?.text = currentCup.displayName
                    recyclerView!!.adapter?.notifyDataSetChanged()
                    refreshProgress(true)
                    refreshCupSettings()
                }
            }
            registerUriObserver(volumeObserver!!, "MMKV_VOLUME_UNIT")
        }

        // 监听性别、体重变更，目标刷新
        if (genderObserver == null) {
            // `updateProgress` reads the target from `WaterPrefs` on each call, so re-running it
            // with animation is all the gender and weight observers do.
            genderObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(true)
                }
            }
            registerUriObserver(genderObserver!!, "MMKV_USER_GENDER")
        }
        if (weightObserver == null) {
            weightObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(true)
                }
            }
            registerUriObserver(weightObserver!!, "MMKV_USER_WEIGHT")
        }

        // 监听睡眠计划变更
        if (wakeUpObserver == null) {
            // Wake-up and sleep time changes only rewrite row 0 from
            // `RemindManager.nextRemindTime`.
            wakeUpObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    notifyRecordChanged(1)
                }
            }
            registerUriObserver(wakeUpObserver!!, "MMKVUSER_WAKE_UP_TIME")
        }
        if (sleepObserver == null) {
            sleepObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    notifyRecordChanged(1)
                }
            }
            registerUriObserver(sleepObserver!!, "MMKVUSER_SLEEP_TIME")
        }

        // 监听饮水目标变更
        if (targetObserver == null) {
            // A target change redraws progress without animation, so the bar and text jump to the
            // new ratio.
            targetObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    updateProgress(false)
                }
            }
            registerUriObserver(targetObserver!!, "MMKV_DRINK_TARGET")
        }

        // 监听生效提醒开启/关闭
        if (reminderObserver == null) {
            reminderObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    notifyRecordChanged(1)
                }
            }
            registerUriObserver(reminderObserver!!, "MMKV_FURTHER_REMINDER_ENABLE")
        }

        // 监听杯子容量变更
        if (cupVolumeObserver == null) {
            cupVolumeObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean) {
                    refreshCupSettings()
                }
            }
            registerUriObserver(cupVolumeObserver!!, "MMKV_USER_CUP_VOLUME")
        }

        return rootView
    }

    /**
     * Observes the URI "<provider uri>/hbmmkv_file_default/<key>". `notifyForDescendants` is
     * false, so only changes reported for that exact URI reach the observer.
     */
    private fun registerUriObserver(observer: ContentObserver, key: String) {
        activity.contentResolver.registerContentObserver(
                Uri.parse("${HBMMKVProvider.getProviderUri(activity)}/hbmmkv_file_default/$key"),
                false,
                observer
        )
    }

    /**
     * Dereferences every observer and `unitListener` with `!!`, so it relies on `onCreateView`
     * having created all of them. After unregistering, each field is set to null so the next
     * `onCreateView` registers a new set.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // One `MmkvStore.unregisterKeyObserver` call per observer created in `onCreateView`, nine
        // in all, including `punchInObserver`.
        MmkvStore.unregisterKeyObserver(activity, volumeObserver!!)
        MmkvStore.unregisterKeyObserver(activity, genderObserver!!)
        MmkvStore.unregisterKeyObserver(activity, weightObserver!!)
        MmkvStore.unregisterKeyObserver(activity, wakeUpObserver!!)
        MmkvStore.unregisterKeyObserver(activity, sleepObserver!!)
        MmkvStore.unregisterKeyObserver(activity, targetObserver!!)
        MmkvStore.unregisterKeyObserver(activity, reminderObserver!!)
        MmkvStore.unregisterKeyObserver(activity, cupVolumeObserver!!)
        MmkvStore.unregisterKeyObserver(activity, punchInObserver!!)

        // Removing the stored instance takes this fragment's listener out of the repository's
        // shared list.
        DrinkRecordRepository.listeners.remove(unitListener!!)
        unitListener = null

        volumeObserver = null
        genderObserver = null
        weightObserver = null
        wakeUpObserver = null
        sleepObserver = null
        targetObserver = null
        reminderObserver = null
        cupVolumeObserver = null
        punchInObserver = null

        // Dismiss the dialog
        resetDialog?.dismiss()
    }

    /**
     * First refreshes row 0 when the list has been filled and the fragment is shown. Then, if the
     * calendar date of `lastRefreshTime` differs from today's, it drops every row and starts the
     * day with only row 0.
     */
    override fun onResume() {
        super.onResume()

        // Refresh if the fragment is created and visible to the user
        if (userVisibleHint && lastRefreshTime != 0L) {
            notifyRecordChanged(1)
        }

        // Reset the records when the day has changed since the last refresh
        val lastTime = lastRefreshTime
        val now = System.currentTimeMillis()
        // `SimpleDateFormat` uses the default time zone, so the day boundary is local midnight. A
        // last refresh at 23:50 and a resume at 00:05 give different strings, and the list resets.
        // A `lastRefreshTime` of 0 formats to a date around 1970, which never matches today.
        val format = SimpleDateFormat("yyyy-MM-dd")
        if (format.format(now) != format.format(lastTime)) {
            drinkRecords.clear()
            drinkRecords.add(DrinkRecord(RemindManager.nextRemindTime, currentCup.capacity, currentCup.capacity, currentCup.isCustom))
            // The earlier rows leave only the list; this branch makes no repository call. The
            // total becomes 0, and progress is redrawn without animation.
            recyclerView!!.adapter!!.notifyDataSetChanged()
            lastRefreshTime = System.currentTimeMillis()

            updateProgress(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Refresh if the fragment is visible to the user
        if (isVisibleToUser && isVisible && lastRefreshTime != 0L) {
            // Runs only when the fragment is marked visible, is currently visible, and its list
            // has been filled.
            notifyRecordChanged(1)
        }
    }

    /**
     * Sent as the "from" value of the `home_punchin_succeed` event; it stays empty unless other
     * code sets it.
     */
    @JvmField
    var eventSource: String = ""

    /**
     * Click callback shared by both list adapters. `position` is the holder's layout position at
     * the time of the tap.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Edits the volume and time of `drinkRecords[recordPosition]`. The volume is chosen as a
     * quarter, half, three quarters or all of the record's cup volume; the time as an hour and
     * minute on the record's own date. Nothing is written until OK is pressed.
     */
    inner class RecordEditAlert(context: Context, @JvmField val recordPosition: Int) :
        AlertDialog(context) {

        @JvmField
        var selectedOption = 0
        /**
         * Working copy of the timestamp. The time picker changes it, and OK writes it back to the
         * record.
         */
        @JvmField
        var recordTime: Long = 0
        /**
         * The record's volume when the dialog opens; used only for the cup's initial fill.
         */
        @JvmField
        var recordVolume: Float = 0f

        private var cupView: CupView? = null
        private var cupType: CupType? = null

        /**
         * Fraction of the cup volume chosen by the radios: 0.25, 0.5, 0.75 or 1. The saved volume
         * is `cupVolume` times this value, e.g. 300 × 0.75 = 225.
         */
        @JvmField
        var maxVolume = 1f

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_home_record_edit)

            // Read in `onCreate`, so the record must still sit at `recordPosition` when the dialog
            // first shows. OK later changes this same object in place.
            val record = drinkRecords[recordPosition]
            recordTime = record.timestamp
            recordVolume = record.volume
            cupType = record.cupType

            cupView = findViewById(R.id.cup_icon)
            cupView!!.run {
                setIcon(activity, cupType!!.cupIconResId)
                emptyPath = cupType!!.emptyWaterPath
                fullPath = cupType!!.fullWaterPath
                setupStyle()
                // The initial fill is volume over capacity, e.g. 150 of 300 gives 0.5. Checking a
                // radio during initialisation then animates the cup to the chosen fraction.
                setFraction(recordVolume / cupType!!.capacity)
            }

            val cupVolume = record.getCupVolume()

            // The labels show `cupVolume`/4, /2, 3 × (`cupVolume`/4) and `cupVolume`; for 200 that
            // is 50, 100, 150 and 200 in the current unit's format.
            findViewById<TextView>(R.id.text_level1)!!.text = WaterPrefs.formatVolumeWithUnit(activity, cupVolume / 4)
            findViewById<TextView>(R.id.text_level2)!!.text = WaterPrefs.formatVolumeWithUnit(activity, cupVolume / 2)
            findViewById<TextView>(R.id.text_level3)!!.text = WaterPrefs.formatVolumeWithUnit(activity, 3 * (cupVolume / 4))
            findViewById<TextView>(R.id.text_level4)!!.text = WaterPrefs.formatVolumeWithUnit(activity, cupVolume)

            val fraction1 = findViewById<RadioButton>(R.id.fractionButton1)!!
            // Each radio's listener acts only when its radio becomes checked: it stores its
            // fraction and restyles with its own radio and label first. Unchecking does nothing.
            fraction1.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (isChecked) {
                    maxVolume = 0.25f

                    // `bindOptionRadios` takes the selected pair first, followed by the other
                    // three pairs.
                    bindOptionRadios(
                        R.id.fractionButton1,
                        R.id.text_level1,
                        R.id.fractionButton2,
                        R.id.text_level2,
                        R.id.fractionButton3,
                        R.id.text_level3,
                        R.id.fractionButton4,
                        R.id.text_level4
                    )
                }
            }
            val fraction2 = findViewById<RadioButton>(R.id.fractionButton2)!!
            fraction2.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (isChecked) {
                    maxVolume = 0.5f

                    bindOptionRadios(
                        R.id.fractionButton2,
                        R.id.text_level2,
                        R.id.fractionButton1,
                        R.id.text_level1,
                        R.id.fractionButton3,
                        R.id.text_level3,
                        R.id.fractionButton4,
                        R.id.text_level4
                    )
                }
            }
            val fraction3 = findViewById<RadioButton>(R.id.fractionButton3)!!
            fraction3.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (isChecked) {
                    maxVolume = 0.75f

                    bindOptionRadios(
                        R.id.fractionButton3,
                        R.id.text_level3,
                        R.id.fractionButton1,
                        R.id.text_level1,
                        R.id.fractionButton2,
                        R.id.text_level2,
                        R.id.fractionButton4,
                        R.id.text_level4
                    )
                }
            }
            val fraction4 = findViewById<RadioButton>(R.id.fractionButton4)!!
            fraction4.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (isChecked) {
                    maxVolume = 1f

                    bindOptionRadios(
                        R.id.fractionButton4,
                        R.id.text_level4,
                        R.id.fractionButton1,
                        R.id.text_level1,
                        R.id.fractionButton2,
                        R.id.text_level2,
                        R.id.fractionButton3,
                        R.id.text_level3
                    )
                }
            }
            // Row taps set all four radios by hand, checking the chosen one first, so exactly one
            // ends up checked. The unchecks fire listeners that return at once.
            findViewById<View>(R.id.view1)!!.setOnClickListener {
                fraction1.isChecked = true
                fraction2.isChecked = false
                fraction3.isChecked = false
                fraction4.isChecked = false
            }
            findViewById<View>(R.id.view2)!!.setOnClickListener {
                fraction1.isChecked = false
                fraction2.isChecked = true
                fraction3.isChecked = false
                fraction4.isChecked = false
            }
            findViewById<View>(R.id.view3)!!.setOnClickListener {
                fraction1.isChecked = false
                fraction2.isChecked = false
                fraction3.isChecked = true
                fraction4.isChecked = false
            }
            findViewById<View>(R.id.view4)!!.setOnClickListener {
                fraction1.isChecked = false
                fraction2.isChecked = false
                fraction3.isChecked = false
                fraction4.isChecked = true
            }

            // 初始化
            when (record.volume) {
                // Compares floats exactly against the computed option volumes. A record of exactly
                // 150 with a 300 cup checks the half option, while 120 matches none and falls
                // through to the full option. Checking a radio here runs its listener, which sets
                // `maxVolume` and animates the cup.
                cupVolume / 4 -> {
                    fraction1.isChecked = true
                }
                cupVolume / 2 -> {
                    fraction2.isChecked = true
                }
                3 * (cupVolume / 4) -> {
                    fraction3.isChecked = true
                }
                else -> {
                    fraction4.isChecked = true
                }
            }

            val okButton = findViewById<Button>(R.id.button_ok)
            val timeText = findViewById<TextView>(R.id.text_time)!!
            // `'HH:mm'` is used only when `Settings.System.TIME_12_24` is exactly "24"; otherwise,
            // including when it is unset, the format is `'h:mm a'`.
            val time12or24 = Settings.System.getString(HBApplication.context.contentResolver,
                    Settings.System.TIME_12_24)
            val format = if (!TextUtils.isEmpty(time12or24) && time12or24 == "24")
                SimpleDateFormat("HH:mm", Locale.getDefault())
            else SimpleDateFormat("h:mm a", Locale.getDefault())
            timeText.text = format.format(Date(record.timestamp))
            timeText.setOnClickListener {
                // The picker starts at `recordTime` and changes only the hour and minute, so the
                // record keeps its date.
                val calendar = Calendar.getInstance().apply { timeInMillis = recordTime }
                TimePickerDialog(activity, { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    recordTime = calendar.timeInMillis

                    // OK is disabled while the chosen time is later than now. For example, picking
                    // 23:00 at 15:00 on the record's own day disables it until an earlier time is
                    // chosen.
                    okButton?.isEnabled = recordTime <= System.currentTimeMillis()
                    timeText.text = format.format(Date(recordTime))
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity)).show()
            }
            findViewById<View>(R.id.close)!!.setOnClickListener {
                dismiss()
            }
            okButton!!.setOnClickListener {
                // Writes to the same `DrinkRecord` object held in `drinkRecords`, then persists it
                // with false as the second argument.
                record.volume = cupVolume * maxVolume
                record.timestamp = recordTime
                DrinkRecordRepository.updateRecord(record, false, null)
                // Payload 1 updates the volume text in place. The row keeps its position in the
                // list even if its new time is earlier or later than its neighbours'.
                recyclerView?.adapter?.notifyItemChanged(recordPosition, 1)

                refreshProgress(false)

                dismiss()
            }

            // An empty `BitmapDrawable` replaces the dialog window's default background.
            window?.setBackgroundDrawable(BitmapDrawable())
        }

        /**
         * Colours the first radio with `color_radio_selected` and its label with
         * `color_dialog_sub_text`, and the other three radios and labels with
         * `color_dialog_edit_text`. It then animates the cup from its current fill to `maxVolume`,
         * so callers must set `maxVolume` first.
         */
        fun bindOptionRadios(@IdRes case1Icon: Int, @IdRes case1Text: Int,
                                     @IdRes case2Icon: Int, @IdRes case2Text: Int,
                                     @IdRes case3Icon: Int, @IdRes case3Text: Int,
                                     @IdRes case4Icon: Int, @IdRes case4Text: Int) {
            findViewById<RadioButton>(case1Icon)!!.setTextColor(activity.resources.getColor(R.color.color_radio_selected))

            findViewById<TextView>(case1Text)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_sub_text))

            findViewById<RadioButton>(case2Icon)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            findViewById<TextView>(case2Text)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            findViewById<RadioButton>(case3Icon)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            findViewById<TextView>(case3Text)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            findViewById<RadioButton>(case4Icon)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            findViewById<TextView>(case4Text)!!.setTextColor(activity.resources.getColor(R.color.color_dialog_edit_text))

            cupView!!.setFractionAnimated(cupView!!.getFraction(), maxVolume)
        }
    }

    /**
     * Lets the user pick the cup used for punch-ins. The grid lists five preset capacities for the
     * current unit, then saved custom cups, then an add tile at the last index. OK saves the
     * selected cup to MMKV and calls `refreshCupSettings`. Submitting from the add tile's input
     * saves a new custom cup immediately.
     */
    inner class SwitchCupAlert(context: Context) : AlertDialog(context) {

        private var cupAdapter: SwitchCupAdapter? = null
        /**
         * Null until `onCreate`. Its last entry is the add tile `CupType(0f, true)`, and submit
         * inserts new cups just before it.
         */
        @JvmField
        var cupList: MutableList<CupType>? = null

        /**
         * Payload values passed to `notifyItemChanged`; for them, the adapter animates a tile into
         * or out of the selected state.
         */
        private val PAYLOAD_SELECT = 100
        private val PAYLOAD_DESELECT = 101
        /**
         * Index in `cupList` of the selected cup, or -1 when the stored cup matches no entry. OK
         * saves nothing while this is -1.
         */
        @JvmField
        var selectedIndex = -1
        /**
         * The selection before the latest tap; it receives the deselect payload.
         */
        private var previousIndex = -1

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_switch_cup)

            cupList = ArrayList()
            // The presets depend on the unit: 100 to 500 for unit 104, and 88 to 498 otherwise.
            // The adapter's icon table pairs matching values, e.g. 100 and 88 share an icon.
            if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) {
                cupList!!.add(CupType(100f, false))
                cupList!!.add(CupType(200f, false))
                cupList!!.add(CupType(300f, false))
                cupList!!.add(CupType(400f, false))
                cupList!!.add(CupType(500f, false))
            } else {
                cupList!!.add(CupType(88f, false))
                cupList!!.add(CupType(205f, false))
                cupList!!.add(CupType(293f, false))
                cupList!!.add(CupType(410f, false))
                cupList!!.add(CupType(498f, false))
            }
            val customizeCups = ArrayList<Float>()
            // Custom cups are stored as one string of volumes, each followed by a comma, e.g.
            // "350.0,420.0,". Splitting leaves a trailing empty piece, which is skipped, as is the
            // empty default for an unset key.
            val customizeCupsString = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_USER_CUSTOMIZE_CUPS_VOLUME", "") ?: ""
            customizeCupsString.split(",").forEach {
                if (TextUtils.isEmpty(it)) return@forEach

                customizeCups += it.toFloat()
            }
            customizeCups.forEach { capacity ->
                cupList!!.add(CupType(capacity, true))
            }
            // The add tile. The adapter and click listener recognise it by its last position, not
            // by its values.
            cupList!!.add(CupType(0f, true))

            for (index in 0 until cupList!!.size) {
                val cupType = cupList!![index]
                // Selects the first entry whose capacity and custom flag both equal the stored
                // cup, using the same defaults as `currentCup`. A custom cup equal in volume to a
                // preset is told apart by the flag.
                if (cupType.capacity == MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_CUP_VOLUME", if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) 200f else 205f) && cupType.isCustom == MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", false)) {
                    selectedIndex = index

                    break
                }
            }

            val inputWrapper = findViewById<View>(R.id.cupInputWrapper)
            val addButton = findViewById<View>(R.id.buttonSave)
            val inputText = findViewById<EditText>(R.id.text_cup_volume)!!
            // Moves the cursor to the end of any text when the field gains focus.
            inputText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    inputText.setSelection(inputText.length())
                }
            }
            // Unit 104 accepts whole numbers only; other units also accept a decimal point.
            if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) {
                inputText.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                inputText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            findViewById<TextView>(R.id.cup_unit)!!.text = HBApplication.context.getString(
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104) == 104) R.string.ml else R.string.fl_oz)

            val recyclerView = findViewById<RecyclerView>(R.id.cup_recycler_view)!!
            // Change animations are off, so payload rebinds are not cross-faded on top of the
            // adapter's own tile animations.
            recyclerView.setHasFixedSize(true)
            (recyclerView.itemAnimator as DefaultItemAnimator?)!!.supportsChangeAnimations = false
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            cupAdapter = SwitchCupAdapter()
            recyclerView.adapter = cupAdapter
            val layoutParams = recyclerView.layoutParams
            // Sets the grid height in whole rows of `height_cup_grid_view_item`: 3 rows when
            // `cupList` has more than 6 entries, otherwise 2. The five presets plus the add tile
            // make 6, so one custom cup raises the height to 3 rows. With three columns, entries
            // beyond 9 scroll.
            layoutParams.height = (HBApplication.context.resources.getDimension(R.dimen.height_cup_grid_view_item) *
                    (if (cupList!!.size > 6) 3 else 2)).toInt()
            recyclerView.requestLayout()
            cupAdapter!!.clickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The last position is the add tile. Tapping it hides `buttonSave`, shows the
                    // input panel and opens the keyboard, without changing the selection.
                    if (position == cupList!!.size - 1) {
                        addButton!!.visibility = View.GONE
                        inputWrapper!!.visibility = View.VISIBLE
                        inputText.isFocusable = true
                        inputText.isFocusableInTouchMode = true
                        inputText.requestFocus()
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                        val imm = inputText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(inputText, 0)

                        MobclickAgent.onEvent(activity, "home_switchcup_customcup_clicked")
                    } else {
                        // Any other tile becomes selected, and the new and old tiles receive the
                        // select and deselect payloads. A tap on the already selected tile does
                        // nothing.
                        previousIndex = selectedIndex
                        selectedIndex = position

                        if (previousIndex != position) {
                            cupAdapter!!.notifyItemChanged(selectedIndex, PAYLOAD_SELECT)
                            cupAdapter!!.notifyItemChanged(previousIndex, PAYLOAD_DESELECT)
                        }
                    }
                }
            }
            // Scrolls so the stored cup is in view when the dialog opens.
            recyclerView.scrollToPosition(selectedIndex)
            findViewById<View>(R.id.close)!!.setOnClickListener { dismiss() }
            findViewById<View>(R.id.button_ok)!!.setOnClickListener {
                // Nothing is saved when no entry is selected; the dialog closes either way.
                if (selectedIndex >= 0) {
                    val cupType = cupList!![selectedIndex]
                    // Stores the capacity in the current unit together with the custom flag;
                    // `refreshCupSettings` then reloads `currentCup` from these keys.
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_CUP_VOLUME", cupType.capacity)
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", cupType.isCustom)
                    refreshCupSettings()
                }
                dismiss()
            }
            // Closes the input panel and hides the keyboard without saving.
            findViewById<View>(R.id.buttonClose)!!.setOnClickListener {
                addButton!!.visibility = View.VISIBLE
                inputWrapper!!.visibility = View.GONE

                val imm = inputText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(inputText.windowToken, 0)
            }
            findViewById<View>(R.id.buttonSubmit)!!.setOnClickListener {
                // Empty or unparseable input becomes 0 and, like any value not above 0, saves
                // nothing.
                val volume = inputText.text.toString().toFloatOrNull() ?: 0f
                if (volume > 0f) {
                    // Appends the float's string form and a comma, so input "350" is stored as
                    // "350.0,".
                    val customizeCupsVolume = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_USER_CUSTOMIZE_CUPS_VOLUME", "") + "$volume,"
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putString("MMKV_USER_CUSTOMIZE_CUPS_VOLUME", customizeCupsVolume)

                    // 保存杯子容量、是否自定义
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_CUP_VOLUME", volume)
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", true)

                    // The new cup goes just before the add tile and becomes selected. With 6
                    // entries it is inserted at index 5, the size becomes 7, and `selectedIndex`
                    // becomes 5.
                    cupList!!.add(cupList!!.size - 1, CupType(volume, true))
                    selectedIndex = cupList!!.size - 2
                    recyclerView.adapter?.notifyDataSetChanged()
                    // The new cup is already saved as the current cup, so `refreshCupSettings`
                    // updates the home screen before OK is pressed.
                    refreshCupSettings()
                }
                // The input panel closes whether or not a cup was saved.
                addButton!!.visibility = View.VISIBLE
                inputWrapper!!.visibility = View.GONE
            }
            window?.setBackgroundDrawable(BitmapDrawable())
        }

        /**
         * Binds `cupList` into the grid. RecyclerView calls the payload overload, which sets the
         * icon, fill paths, shadow offset and label. With no payload it defers to the plain
         * overload for the static selected or unselected look; with a payload it sets a starting
         * look and animates to the final one over 300 ms.
         */
        inner class SwitchCupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            var clickListener: OnItemClickListener? = null

            /**
             * Each payload bind replaces these references with the animators it has just started.
             */
            private var translationAnimator: ObjectAnimator? = null
            private var alphaAnimator: ObjectAnimator? = null

            override fun getItemCount(): Int {
                return cupList!!.size
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                val cupHolder = (holder as SwitchCupViewHolder)
                // The selected tile is full, shows its shadow and is raised by 8 dp, e.g. 24 px at
                // density 3. Other tiles are empty, have no shadow and sit at rest.
                if (position == selectedIndex) {
                    cupHolder.volumeText.setTextColor(activity.resources.getColor(R.color.color_dialog_main_text))
                    cupHolder.volumeText.typeface = FontCache.loadTypeface(activity, "fonts/Barlow-SemiBold.ttf")
                    cupHolder.cupView.setFraction(1f)
                    cupHolder.shadowView.visibility = View.VISIBLE
                    cupHolder.cupView.translationY = -(activity.resources.displayMetrics.density * 8f)
                } else {
                    cupHolder.volumeText.setTextColor(activity.resources.getColor(R.color.color_dialog_sub_text))
                    cupHolder.volumeText.typeface = FontCache.loadTypeface(activity, "fonts/Barlow-Medium.ttf")
                    cupHolder.cupView.setFraction(0f)
                    cupHolder.shadowView.visibility = View.GONE
                    cupHolder.cupView.translationY = 0f
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_switch_cup,
                        parent, false)
                return SwitchCupViewHolder(view)
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                val cupHolder = (holder as SwitchCupViewHolder)
                // The add tile gets only its icon and label; no selection styling or payload
                // animation is applied to it.
                if (position == cupList!!.size - 1) {
                    cupHolder.cupView.setIcon(activity, R.drawable.ic_cup_customize_add)
                    cupHolder.volumeText.text = activity.getString(R.string.dialog_home_switch_cup_customize)
                } else {
                    val cupType = cupList!![position]
                    // Custom cups share one icon. Presets pick their icon by rounded capacity,
                    // pairing the two units' values such as 200 and 205, and any other capacity
                    // falls back to the 100 icon.
                    val iconResId = if (cupType.isCustom) R.drawable.ic_cup_custom else
                        when (Math.round(cupType.capacity)) {
                            88, 100 -> R.drawable.ic_cup_100
                            200, 205 -> R.drawable.ic_cup_200
                            293, 300 -> R.drawable.ic_cup_300
                            400, 410 -> R.drawable.ic_cup_400
                            498, 500 -> R.drawable.ic_cup_500
                            else -> R.drawable.ic_cup_100
                        }
                    cupHolder.cupView.setIcon(activity, iconResId)

                    // The two path strings are chosen per capacity pair in the same way as the
                    // icon, then assigned to `emptyPath` and `fullPath` before `setupStyle`.
                    val foreground = if (cupType.isCustom) "M113.2,185 L30.8,185 L30.8,185 L113.2,185 Z"
                    else when (cupType.capacity.roundToInt()) {
                        88, 100 -> "M100.2,180 L50.8,180 L44.8,180.8 L106.2,180.8 Z"
                        200, 205 -> "M99.2,190 L30.8,190 L30.8,188 L99.2,188 Z"
                        293, 300 -> "M100.2,184.1 L50.8,184.1 L44.8,183.8 L106.2,183.8 Z"
                        400, 410 -> "M100.5,185.8 L50,185.8 L50.5,123.1 L50,185.8 L93,185.8 L101,185.8 Z"
                        498, 500 -> "M119.2,185 L30.8,185 L30.8,185 L119.2,185 Z"
                        else -> "M100.2,180 L50.8,180 L44.8,180.8 L106.2,180.8 Z"
                    }
                    val background = if (cupType.isCustom) "M113.2,185 L30.8,185 L30.8,95 L113.2,95 Z"
                    else when (Math.round(cupType.capacity)) {
                        88, 100 -> "M100.2,180 L50.8,180 L44.8,147.8 L106.2,147.8 Z"
                        200, 205 -> "M99.2,190 L30.8,190 L30.8,130 L99.2,130 Z"
                        293, 300 -> "M100.2,184.1 L50.8,184.1 L44.8,127.8 L106.2,127.8 Z"
                        400, 410 -> "M100.5,185.8 L50,185.8 L50.5,123.1 L50,80.8 L93,80.8 L101,80.8 Z"
                        498, 500 -> "M119.2,185 L30.8,185 L30.8,70 L119.2,70 Z"
                        else -> "M100.2,180 L50.8,180 L44.8,147.8 L106.2,147.8 Z"
                    }

                    cupHolder.cupView.run {
                        emptyPath = foreground
                        fullPath = background
                        setupStyle()
                    }
                    val density = HBApplication.context.resources.displayMetrics.density
                    // Shadow offset in dp per capacity pair: -0.5 for custom cups, 0.5 for 88/100
                    // and 400/410, -2.5 for 200/205, and none for the rest.
                    cupHolder.shadowView.translationX = if (cupType.isCustom) -(0.5f * density)
                    else when (cupType.capacity.roundToInt()) {
                        88, 100 -> density * 0.5f
                        200, 205 -> -(2.5f * density)
                        400, 410 -> density * 0.5f
                        else -> density * 0f
                    }
                    cupHolder.volumeText.text = cupList!![position].displayName

                    if (payloads.isEmpty()) {
                        // With no payload, `super` hands over to the two-argument
                        // `onBindViewHolder`, which applies the static selection look.
                        super.onBindViewHolder(holder, position, payloads)
                    } else {
                        // The starting state is chosen by comparing the position with
                        // `selectedIndex`, not by the payload. The newly selected tile starts
                        // empty with a hidden shadow; any other tile starts full with a visible
                        // shadow.
                        if (position == selectedIndex) {
                            cupHolder.volumeText.setTextColor(activity.resources.getColor(R.color.color_dialog_main_text))
                            cupHolder.volumeText.typeface = FontCache.loadTypeface(activity, "fonts/Barlow-SemiBold.ttf")
                            cupHolder.cupView.setFraction(0f)
                            cupHolder.shadowView.alpha = 0f
                        } else {
                            cupHolder.volumeText.setTextColor(activity.resources.getColor(R.color.color_dialog_sub_text))
                            cupHolder.volumeText.typeface = FontCache.loadTypeface(activity, "fonts/Barlow-Medium.ttf")
                            cupHolder.cupView.setFraction(1f)
                            cupHolder.shadowView.alpha = 1f
                        }
                        cupHolder.shadowView.visibility = View.VISIBLE

                        val animator: ObjectAnimator
                        // Select fills 0 to 1, lifts the cup by 8 dp and fades the shadow in.
                        // Deselect reverses all three and sets the sub-text colour again. Any
                        // other payload value returns after the starting state.
                        when (payloads[0] as Int) {
                            PAYLOAD_SELECT -> {
                                cupHolder.cupView.setFractionAnimated(0f, 1f)
                                translationAnimator = ObjectAnimator.ofFloat(cupHolder.cupView,
                                        "translationY", 0f, -(activity.resources.displayMetrics.density * 8f))
                                translationAnimator!!.setDuration(300L).start()
                                animator = ObjectAnimator.ofFloat(cupHolder.shadowView, "alpha", 0f, 1f)
                            }
                            PAYLOAD_DESELECT -> {
                                cupHolder.cupView.setFractionAnimated(1f, 0f)
                                translationAnimator =
                                    ObjectAnimator.ofFloat(cupHolder.cupView, "translationY",
                                            -(activity.resources.displayMetrics.density * 8f), 0f)
                                translationAnimator!!.setDuration(300L).start()
                                cupHolder.volumeText.setTextColor(activity.resources.getColor(R.color.color_dialog_sub_text))
                                animator = ObjectAnimator.ofFloat(cupHolder.shadowView, "alpha", 1f, 0f)
                            }
                            else -> return
                        }
                        // Started last, so all of the tile's animations run together for 300 ms.
                        alphaAnimator = animator
                        animator.setDuration(300L).start()
                    }
                }
            }

            inner class SwitchCupViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView),
                View.OnClickListener {

                var shadowView: ImageView
                var volumeText: TextView
                var cupView: CupView

                init {
                    itemView.findViewById<View>(R.id.button).setOnClickListener(this)
                    shadowView = itemView.findViewById(R.id.gray_shadow)
                    volumeText = itemView.findViewById(R.id.cup_volume)
                    cupView = itemView.findViewById(R.id.cup_icon)
                }

                override fun onClick(v: View) {
                    // Clicks come from the inner `R.id.button` view. Layout position is checked
                    // against `NO_POSITION`, so taps during a layout change are dropped.
                    if (clickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                        clickListener!!.onItemClick(itemView, layoutPosition)
                    }
                }
            }
        }
    }

    /**
     * Binds `drinkRecords` into the home list. All binding happens in the payload overload, which
     * RecyclerView calls for every bind. Row 0 is the next-reminder row; every other row shows a
     * saved record.
     */
    inner class DrinkRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var itemClickListener: OnItemClickListener? = null
        /**
         * Set to the cup of the last real record bound and read only within that bind.
         */
        var selectedCup: CupType? = null

        override fun getItemCount(): Int {
            return drinkRecords.size
        }

        /**
         * Empty: the payload overload below handles every bind and never calls `super`, so
         * RecyclerView does not reach this one.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(activity)
                        .inflate(R.layout.item_drink_records, parent, false)
            return DrinkRecordViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val recordHolder = (holder as DrinkRecordViewHolder)
            if (position == 0) {
                // `isClickable` is set on the row view, but clicks are taken from the inner
                // `R.id.button`. Row 0 taps therefore still reach `onItemClick`, whose position
                // check turns them away.
                recordHolder.itemView.isClickable = false
                recordHolder.cupView.run {
                    setIcon(activity, R.drawable.ic_cup_next)
                    setFractionAnimated(0f, 0f)
                }
                // The line above row 0 is hidden when there are no records; the line below it is
                // always hidden.
                recordHolder.topLine.visibility =
                    if (drinkRecords.size == 1) View.INVISIBLE else View.VISIBLE
                recordHolder.bottomLine.visibility = View.INVISIBLE
                recordHolder.chevron.visibility = View.INVISIBLE
                recordHolder.descText.visibility = View.VISIBLE
                // Reminder mode 300 shows a fixed punch-in hint instead of the next reminder time.
                if (WaterPrefs.getReminderMode() == 300) {
                    recordHolder.timeText.text =
                        activity.getString(R.string.partial_middle_style_item_punch_in_desc)
                } else {
                    recordHolder.timeText.text = formatTime(drinkRecords[position].timestamp)
                }
            } else {
                selectedCup = drinkRecords[position].cupType
                recordHolder.itemView.isClickable = true
                recordHolder.cupView.run {
                    setIcon(activity, selectedCup!!.cupIconResId)
                    emptyPath = selectedCup!!.emptyWaterPath
                    fullPath = selectedCup!!.fullWaterPath
                    setupStyle()
                    // The fill animates from the holder's current fraction to volume over
                    // capacity, e.g. 150 of 300 gives 0.5. A recycled holder starts from whatever
                    // fill it last showed.
                    setFractionAnimated(getFraction(), drinkRecords[position].volume / selectedCup!!.capacity)
                }
                // The last row hides its top line, so the connecting line stops at the end of the
                // list.
                recordHolder.topLine.visibility =
                    if (position == drinkRecords.size - 1) View.INVISIBLE else View.VISIBLE
                recordHolder.bottomLine.visibility = View.VISIBLE
                recordHolder.chevron.visibility = View.VISIBLE
                recordHolder.descText.visibility = View.GONE
                recordHolder.timeText.text = formatTime(drinkRecords[position].timestamp)
            }
            // Payload 0 switches the volume text through `TextSwitcher.setText`, and payload 1
            // replaces it in place with `setCurrentText`. Other payload values leave it unchanged,
            // and a full bind uses `setText`.
            if (payloads.isNotEmpty()) {
                when (payloads[0] as Int) {
                    0 -> recordHolder.volumeSwitcher.setText(
                        drinkRecords[position].getVolumeText())
                    1 -> recordHolder.volumeSwitcher.setCurrentText(
                        drinkRecords[position].getVolumeText())
                }
            } else {
                recordHolder.volumeSwitcher.setText(
                    drinkRecords[position].getVolumeText())
            }
        }

        /**
         * Uses `'HH:mm'` only when `Settings.System.TIME_12_24` is exactly "24". Empty, null or
         * "12" give `'h:mm a'` in the default locale, e.g. 21:05 shows as "9:05 PM" in an English
         * locale.
         */
        private fun formatTime(timestamp: Long): String {
            val locale = Locale.getDefault()
            var is24 = false
            val time12or24 = Settings.System
                .getString(HBApplication.context.contentResolver,
                        Settings.System.TIME_12_24)
            if (!TextUtils.isEmpty(time12or24)) {
                if (time12or24 == "24") {
                    is24 = true
                }
            }
            val format = if (is24) SimpleDateFormat("HH:mm", locale)
            else SimpleDateFormat("h:mm a", locale)
            return format.format(Date(timestamp))
        }

        inner class DrinkRecordViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            var topLine: ImageView
            var bottomLine: ImageView
            var chevron: ImageView
            var cupView: CupView
            var timeText: TextView
            var volumeSwitcher: TextSwitcher
            var descText: TextView

            init {
                itemView.findViewById<View>(R.id.button).setOnClickListener(this)
                topLine = itemView.findViewById(R.id.dotted_line_down_truncated)
                bottomLine = itemView.findViewById(R.id.dotted_line_up_truncated)
                chevron = itemView.findViewById(R.id.chevron_right)
                cupView = itemView.findViewById(R.id.icon)
                timeText = itemView.findViewById(R.id.drinkTime)
                volumeSwitcher = itemView.findViewById(R.id.drinkVolume)
                // The factory must be set before the first `setText` or `setCurrentText`. Each of
                // the switcher's two children is a plain `TextView` with default styling.
                volumeSwitcher.setFactory { TextView(activity) }
                descText = itemView.findViewById(R.id.desc)
            }

            override fun onClick(v: View) {
                if (itemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener!!.onItemClick(itemView, layoutPosition)
                }
            }

        }
    }

    /**
     * Runs before `onCreateView`, which reads `activity` for the adapter, popups and observers.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws `ClassCastException` when the host is not a `MainActivity`.
        activity = context as MainActivity
    }
}
