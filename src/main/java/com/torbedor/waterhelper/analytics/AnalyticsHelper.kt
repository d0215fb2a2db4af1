package com.torbedor.waterhelper.analytics

import android.animation.Animator
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.util.DisplayMetrics
import android.view.animation.PathInterpolator
import com.calvidex.cnframework.mmkv.HBMMKVProvider
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import core.framework.app.AppHolder
import java.text.DateFormat
import java.util.Calendar
import kotlin.math.sin

/**
 * Shared small helpers: analytics events, MMKV reads and writes with their change notice, date and
 * calendar steps, animator easing and display metrics.
 *
 * The String parameters named "*Name" carry the argument names the callers pass along with each
 * value (for instance "context", "eventId", "key"); they don't change the result.
 */
object AnalyticsHelper {

    // ---- analytics ----

    /** Logs an event without attributes. */
    @JvmStatic
    fun logEvent(
        context: Context, contextName: String, eventId: String, eventIdName: String,
        eventContext: Context, eventId2: String
    ) {
        MobclickAgent.onEvent(context, eventId)
    }

    /** Logs eventId with the single attribute mapKey = mapValue, e.g. "ad" with splash = view. */
    @JvmStatic
    fun trackEvent(
        context: Context, contextName: String, eventId: String, eventIdName: String,
        eventKey: String, eventKeyName: String, eventValue: String, eventValueName: String,
        mapKey: String, mapValue: String,
        mapContext: Context, mapContextName: String, mapEventId: String, mapEventIdName: String, eventMapName: String,
        eventContext: Context, eventId2: String
    ) {
        // A new map on every call, so attributes from one event never carry over to the next.
        val eventMap = HashMap<String, String>()
        eventMap[mapKey] = mapValue
        MobclickAgent.onEvent(context, eventId, eventMap)
    }

    /** A mutable attribute map holding eventKey = eventValue. */
    @JvmStatic
    fun newEventMap(
        context: Context, contextName: String, eventId: String, eventIdName: String,
        eventKey: String, eventKeyName: String, eventValue: String, eventValueName: String
    ): MutableMap<String, String> {
        val eventMap = HashMap<String, String>()
        // A plain HashMap, so the caller can add more attributes before logging.
        eventMap[eventKey] = eventValue
        return eventMap
    }

    // ---- MMKV ----

    @JvmStatic
    fun putMmkvBoolean(
        key: String, keyName: String, mmapId: String, mode: Int, expression: String, key2: String, value: Boolean
    ) {
        // The store is opened with the caller's mode; the other opens of "hbmmkv_file_default"
        // shown here use MMKV.MULTI_PROCESS_MODE.
        MMKV.mmkvWithID(mmapId, mode).putBoolean(key, value)
    }

    @JvmStatic
    fun getMmkvInt(
        key: String, keyName: String, mmapId: String, mode: Int, expression: String, key2: String, defValue: Int
    ): Int = MMKV.mmkvWithID(mmapId, mode).getInt(key, defValue)

    /** The application context of the holder, taken before a key's change is announced. */
    @JvmStatic
    fun requireContext(holder: AppHolder.Companion, contextName: String, key: String, keyName: String): Context =
        holder.context

    @JvmStatic
    fun checkContextAndKey(holder: AppHolder.Companion, contextName: String, key: String, keyName: String): Context =
        requireContext(holder, contextName, key, keyName)

    /**
     * Announces a changed key as "<provider uri><path><key>", e.g.
     * content://com.torbedor.waterhelper/hbmmkv_file_default/MMKV_USER_GENDER, the URI that
     * MmkvStore's observers listen on. The builder is expected empty.
     */
    @JvmStatic
    fun notifyChange(
        context: Context, builder: StringBuilder, path: String, key: String,
        contentResolver: ContentResolver, observer: ContentObserver?
    ) {
        // Appends to whatever the builder already holds. The path must begin and end with "/" for
        // the key to form its own segment, e.g. "/hbmmkv_file_default/".
        builder.append(HBMMKVProvider.getProviderUri(context)).append(path).append(key)
        // The observer passed in is the one that made the change; it is not called back unless it
        // asks for self-change notifications.
        contentResolver.notifyChange(Uri.parse(builder.toString()), observer)
    }

    @JvmStatic
    fun notifyContentChange(
        context: Context, builder: StringBuilder, path: String, key: String,
        contentResolver: ContentResolver, observer: ContentObserver?
    ) = notifyChange(context, builder, path, key, contentResolver, observer)

    @JvmStatic
    fun notifyKeyChanged(
        context: Context, builder: StringBuilder, path: String, key: String,
        contentResolver: ContentResolver, observer: ContentObserver?
    ) = notifyChange(context, builder, path, key, contentResolver, observer)

    // ---- dates ----

    /** Whether the time, formatted with the format, gives the text (same day, month... as the format says). */
    @JvmStatic
    fun isSameDate(time: Long, format: DateFormat, text: String): Boolean = format.format(time) == text

    @JvmStatic
    fun isSameLabel(time: Long, format: DateFormat, text: String): Boolean = isSameDate(time, format, text)

    @JvmStatic
    fun formatsEqual(time: Long, format: DateFormat, text: String): Boolean = isSameDate(time, format, text)

    /** Now, with two calendar fields set, e.g. (HOUR_OF_DAY, 0, MINUTE, 0). */
    @JvmStatic
    fun calendarWith(field1: Int, value1: Int, field2: Int, value2: Int): Calendar {
        // Default time zone and locale; the fields not set here (seconds, milliseconds) keep the
        // current time's values.
        val calendar = Calendar.getInstance()
        calendar.set(field1, value1)
        // Calendar is lenient by default, so out-of-range values roll over: (HOUR_OF_DAY, 24,
        // MINUTE, 0) gives tomorrow's midnight.
        calendar.set(field2, value2)
        return calendar
    }

    @JvmStatic
    fun createCalendarAt(field1: Int, value1: Int, field2: Int, value2: Int): Calendar =
        calendarWith(field1, value1, field2, value2)

    @JvmStatic
    fun fieldPairs(field1: Int, value1: Int, field2: Int, value2: Int): Calendar =
        calendarWith(field1, value1, field2, value2)

    /** Sets two more fields, e.g. (SECOND, 0, MILLISECOND, 0), and returns the time in milliseconds. */
    @JvmStatic
    fun millisWith(calendar: Calendar, field1: Int, value1: Int, field2: Int, value2: Int): Long {
        calendar.set(field1, value1)
        calendar.set(field2, value2)
        // Reading timeInMillis applies all pending sets. After calendarWith(HOUR_OF_DAY, 0,
        // MINUTE, 0), passing (SECOND, 0, MILLISECOND, 0) gives the start of today in local time.
        return calendar.timeInMillis
    }

    @JvmStatic
    fun setSecondAndMillis(calendar: Calendar, field1: Int, value1: Int, field2: Int, value2: Int): Long =
        millisWith(calendar, field1, value1, field2, value2)

    @JvmStatic
    fun zeroedTimeMillis(calendar: Calendar, field1: Int, value1: Int, field2: Int, value2: Int): Long =
        millisWith(calendar, field1, value1, field2, value2)

    // ---- animation and drawing ----

    /** Eases the animator along the cubic Bezier curve (x1, y1, x2, y2). */
    @JvmStatic
    fun applyInterpolator(x1: Float, y1: Float, x2: Float, y2: Float, animator: Animator) {
        // The curve runs from (0,0) to (1,1). Control x values outside 0..1 can make it turn back
        // in x, and PathInterpolator rejects that with IllegalArgumentException.
        animator.interpolator = PathInterpolator(x1, y1, x2, y2)
    }

    @JvmStatic
    fun setPathInterpolator(x1: Float, y1: Float, x2: Float, y2: Float, animator: Animator) =
        applyInterpolator(x1, y1, x2, y2, animator)

    @JvmStatic
    fun setCubicInterpolator(x1: Float, y1: Float, x2: Float, y2: Float, animator: Animator) =
        applyInterpolator(x1, y1, x2, y2, animator)

    /** The height of a sine wave at angle x: centerY + amplitude * sin(x). */
    @JvmStatic
    fun calculateWaveY(x: Double, amplitude: Float, centerY: Float): Double = centerY + amplitude * sin(x)

    @JvmStatic
    fun getDisplayMetrics(holder: AppHolder.Companion, contextName: String): DisplayMetrics =
        checkValue(holder.context, contextName)

    @JvmStatic
    fun checkValue(context: Context, contextName: String): DisplayMetrics = context.resources.displayMetrics
}
