package app.database2

import android.content.ContentValues
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import app.data.FontCache
import app.data.TimeUtils
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.common.CustomTypefaceSpan
import com.torbedor.waterhelper.modules.water.data.DrinkDataProvider
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord
import core.framework.app.AppHolder
import java.util.Calendar

/**
 * The drink store. Every read and write runs in order on one worker thread ([handler]); results
 * come back on the caller's handler or else on [mainHandler], and each write tells [listeners]
 * on the main thread: 100 insert, 101 insert that asked to notify, 102 update, 103 delete. It starts itself (thread and database) on first use.
 */
object DrinkDataManager {
    /** Replaced by MainActivity after a restore, so the tasks read it at run time. */
    @JvmField
    var database: WaterDatabaseHelper = WaterDatabaseHelper(AppHolder.context)

    /**
     * One worker thread, so tasks never overlap and run in the order they were posted.
     */
    @JvmField
    val handler: Handler

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Not synchronized; it is used on the main thread, so it should be changed only there.
     */
    @JvmField
    val listeners: MutableList<IntListener> = ArrayList()

    init {
        // The thread is never quit; it lives as long as the process.
        val thread = HandlerThread("DrinkDataManager")
        thread.start()
        handler = Handler(thread.looper)
    }

    fun interface IntListener {
        fun onIntResult(value: Int)
    }

    fun interface LongListener {
        fun onLongResult(value: Long)
    }

    fun interface RecordsListener {
        fun onRecordsLoaded(drinkRecords: List<DrinkRecord>)
    }

    /** The list handed over is an ArrayList (a caller casts it). */
    fun interface HistoryListener {
        fun onHistoryLoaded(drinkHistories: List<DrinkHistory>)
    }

    /** Records from today's 00:00 up to tomorrow's 00:00. */
    fun loadTodayRecords(listener: RecordsListener, resultHandler: Handler?) {
        val start = TimeUtils.startOfToday()
        // Adding a calendar day rather than 24 hours keeps the end at midnight across a
        // daylight-saving change.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        loadRecords(start, calendar.timeInMillis, listener, resultHandler)
    }

    /** Records with DrinkTime in [startTime, endTime). */
    fun loadRecords(startTime: Long, endTime: Long, listener: RecordsListener, resultHandler: Handler?) {
        handler.post(DrinkRecordsQueryTask(startTime, endTime, resultHandler, listener))
    }

    /** One DrinkHistory per day with drinks, oldest first. */
    fun loadHistory(listener: HistoryListener, resultHandler: Handler?) {
        handler.post(DrinkHistoryQueryTask(resultHandler, listener))
    }

    /** Stores a drink; [listener] gets the new Id, then listeners get 101 if [notify], else 100. */
    fun insertRecord(record: DrinkRecord, listener: LongListener?, notify: Boolean) {
        // The values are read on the caller's thread, so later changes to the record are not
        // stored.
        handler.post(DrinkInsertTask(recordValues(record), listener, notify))
    }

    private fun recordValues(record: DrinkRecord): ContentValues {
        val values = ContentValues()
        values.put("DrinkTime", record.timestamp)
        values.put("DrinkVolume", record.volume)
        values.put("CupVolume", record.cupVolume)
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        values.put("IsCustomizeVolume", if (record.isCupCustom) 1 else 0)
        return values
    }

    // HomeFragment's names for the store (it imports this object as DrinkRecordRepository).

    interface OnDataChangedListener : IntListener {
        fun onDataChanged(type: Int)

        /**
         * Lets a HomeFragment listener go into listeners, which holds IntListener.
         */
        override fun onIntResult(value: Int) = onDataChanged(value)
    }

    fun queryTodayRecords(callback: (List<DrinkRecord>) -> Unit, resultHandler: Handler?) {
        loadTodayRecords(RecordsListener { callback(it) }, resultHandler)
    }

    /** The "drinking water for N days" text, N = days with drinks. */
    fun queryStatistics(callback: (CharSequence) -> Unit, resultHandler: Handler?) {
        // Only the number of days is used; the histories themselves are dropped.
        loadHistory(HistoryListener { callback(drinkDaysText(it.size)) }, resultHandler)
    }

    private fun drinkDaysText(days: Int): CharSequence {
        val context = AppHolder.context
        // With no drink days there is no number to set in bold, so a separate string is used.
        if (days == 0) {
            return context.getString(R.string.drink_days0)
        }
        val text = context.resources.getQuantityString(R.plurals.drink_days, days, days)
        val spannable = SpannableString(text)
        val count = days.toString()
        // Example: for "Drinking water for 12 days" the count "12" is found at index 19 and spans
        // 2 characters.
        val index = text.indexOf(count)
        // The count is set in the bold face; a translation without the number stays plain.
        if (index >= 0) {
            val typeface = FontCache.loadTypeface(context, "fonts/Barlow-Bold.ttf")
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text typed at either edge does not take the
            // bold face.
            spannable.setSpan(CustomTypefaceSpan("", typeface), index, index + count.length, 33)
        }
        return SpannableStringBuilder().append(spannable)
    }

    /**
     * Deletes the record by Id, inserts it when its Id is 0 (then writes the new Id into it), or
     * else updates its row by Id with its time, volume and cup. [callback] runs on the main
     * thread after the write.
     */
    fun updateRecord(record: DrinkRecord, delete: Boolean, callback: (() -> Unit)?) {
        val write: Runnable = when {
            delete -> DrinkRecordDeleteTask(record.id)
            // Id 0 means the record was never stored; the listener writes the new Id back, so a
            // later update finds that row.
            record.id == 0L -> DrinkInsertTask(recordValues(record), LongListener { record.id = it }, false)
            else -> Runnable {
                // Rows match by Id, so an Id that is not in the table changes nothing.
                database.update("DrinkRecords", recordValues(record), "Id = ?", arrayOf(record.id.toString()))
                // Content observers of the provider hear of the change as well as the in-app
                // listeners.
                AppHolder.context.contentResolver.notifyChange(DrinkDataProvider.CONTENT_URI, null)
                mainHandler.post(DrinkUpdateNotifier.instance)
            }
        }
        // The write runs first on the worker; only then is callback queued to the main thread.
        handler.post {
            write.run()
            if (callback != null) {
                mainHandler.post(callback)
            }
        }
    }
}
