package app.alarm.animation

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import app.common.CommonUtils
import com.torbedor.waterhelper.R
import core.framework.app.AppHolder
import app.database2.DrinkDataManager
import app.database2.DrinkTargetUpdateTask
import app.database2.WakeUpTimeUpdateTask
import java.math.BigDecimal

/**
 * Holds no fields; every accessor fetches the store by id and mode, so there is no cached copy
 * here to keep in sync.
 */
object WaterPrefs {
    @JvmStatic
    fun getDrinkTarget(): Float {
        // The default is computed on every call, reading weight, gender, activity and weather,
        // even when a target is already stored. Once a target is stored, later weight or gender
        // changes no longer affect the returned value.
        var defaultVolume = computeDrinkTarget()
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_DRINK_TARGET", defaultVolume)
    }

    @JvmStatic
    fun setDrinkTarget(drinkTargetVolume: Float) {
        // The value is written before notifyChange and before DrinkTargetUpdateTask is posted, so
        // anything reacting to either one reads the new target.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_DRINK_TARGET", drinkTargetVolume)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_DRINK_TARGET"), null)
        DrinkDataManager.handler.post(DrinkTargetUpdateTask.instance)
    }

    @JvmStatic
    fun getUserWeight(): Float {
        // The default weight is 70 for gender code 201 and 60 for any other code, including the
        // default 200.
        var defaultWeight = if (getUserGender() == 201) {
            70.0f
        } else {
            60.0f
        }
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_WEIGHT", defaultWeight)
    }

    @JvmStatic
    fun setUserWeight(userWeight: Float) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_WEIGHT", userWeight)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_USER_WEIGHT"), null)
    }

    @JvmStatic
    fun getWakeUpTime(): Long {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKVUSER_WAKE_UP_TIME", 28800000L)
    }

    @JvmStatic
    fun setWakeUpTime(wakeUpTime: Long) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putLong("MMKVUSER_WAKE_UP_TIME", wakeUpTime)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKVUSER_WAKE_UP_TIME"), null)
        // Unlike setSleepTime, which only notifies, this setter also queues WakeUpTimeUpdateTask
        // on the DrinkDataManager handler.
        DrinkDataManager.handler.post(WakeUpTimeUpdateTask.instance)
    }

    @JvmStatic
    fun getSleepTime(): Long {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKVUSER_SLEEP_TIME", 79200000L)
    }

    @JvmStatic
    fun setSleepTime(sleepTime: Long) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putLong("MMKVUSER_SLEEP_TIME", sleepTime)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKVUSER_SLEEP_TIME"), null)
    }

    fun getUserGender(): Int {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200)
    }

    @JvmStatic
    fun getWeightUnit(): Int {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEIGHT_UNIT", 102)
    }

    @JvmStatic
    fun setWeightUnit(weightUnit: Int) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_WEIGHT_UNIT", weightUnit)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_WEIGHT_UNIT"), null)
    }

    fun getVolumeUnit(): Int {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104)
    }

    fun setVolumeUnit(volumeUnit: Int) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_VOLUME_UNIT", volumeUnit)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_VOLUME_UNIT"), null)
    }

    @JvmStatic
    fun getReminderMode(): Int {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_REMINDER_MODE", 302)
    }

    @JvmStatic
    fun isUnlockAlertReminderEnabled(): Boolean {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", true)
    }

    @JvmStatic
    fun isFurtherReminderEnabled(): Boolean {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_FURTHER_REMINDER_ENABLE", true)
    }

    @JvmStatic
    fun setFurtherReminderEnabled(furtherReminder: Boolean) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_FURTHER_REMINDER_ENABLE", furtherReminder)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_FURTHER_REMINDER_ENABLE"), null)
    }

    fun getUserCupVolume(): Float {
        // The default cup is 200 in unit 104 and 205 otherwise. Both are base-unit amounts, and
        // 205 shows as "7" through formatVolume.
        var defaultVolume = if (getVolumeUnit() == 104) {
            200.0f
        } else {
            205.0f
        }
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_CUP_VOLUME", defaultVolume)
    }

    fun setUserCupVolume(cupVolume: Float) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_CUP_VOLUME", cupVolume)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_USER_CUP_VOLUME"), null)
    }

    fun hasCustomizedCupsVolume(volume: Float): Boolean {
        // Customised volumes are stored as one comma-separated string, and a match needs exact
        // text equality with Float.toString. For volume 350f, the stored item must read "350.0",
        // not "350". An empty or absent value splits to a single empty item and yields false.
        val volumeString = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_USER_CUSTOMIZE_CUPS_VOLUME", "")
        (volumeString ?: "").split(",").toTypedArray().forEach {
            if (TextUtils.equals(it, volume.toString())) {
                return true
            }
        }
        return false
    }

    fun isCupCustomized(): Boolean {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", false)
    }

    fun setCupCustomized(customized: Boolean) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_USER_CUP_IS_CUSTOMIZE", customized)
        val context = AppHolder.context
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/MMKV_USER_CUP_IS_CUSTOMIZE"), null)
    }

    @JvmStatic
    fun toPounds(volume: Float): Int {
        // Example: 60 becomes 60 × 2.2046225 = 132.28, which gives 132.
        return CommonUtils.roundToInt(volume * 2.2046225f)
    }

    fun toMilliliters(volume: Float): Int {
        // This reverses the factor used in toDisplayVolume: 10 becomes 10 / 0.0341647 ≈ 292.7,
        // which gives 293 in the base unit.
        return CommonUtils.roundToInt(volume / 0.0341647f)
    }

    fun toDisplayVolume(volumeResidue: Float): Float {
        return when {
            getVolumeUnit() != 104 -> {
                // Only units other than 104 are scaled; 200 becomes about 6.83.
                volumeResidue * 0.0341647f
            }
            else -> {
                volumeResidue
            }
        }
    }

    fun formatVolume(volume: Float, force: Boolean): String {
        when {
            getVolumeUnit() == 104 -> {
                return CommonUtils.roundToInt(volume).toString()
            }
            else -> {
                val flOz = (volume * 0.0341647f).toDouble()
                // A NaN amount throws when AppHolder.config.debug is set and shows as 0 otherwise.
                // Other values are rounded half up to one decimal.
                val result = if (flOz.isNaN()) {
                    if (AppHolder.config.debug) {
                        throw NumberFormatException("Infinity or NaN: NaN")
                    }
                    0.0f
                } else {
                    BigDecimal(flOz).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                }
                return when {
                    // force keeps the decimal even for whole results. For example, 205 gives
                    // 7.00376, which rounds to 7.0 and shows as "7", or as "7.0" when force is
                    // true. 200 gives "6.8" either way.
                    force || result != Math.round(result).toFloat() -> {
                        result.toString()
                    }
                    else -> {
                        Math.round(result).toString()
                    }
                }
            }
        }
    }

    fun formatVolumeDefault(volume: Float): String {
        return formatVolume(volume, false)
    }

    fun formatWeightWithUnit(context: Context, volume: Float): String {
        val stringBuilder = StringBuilder()
        when {
            // Unit 102 prints the stored weight rounded, with the kg label. Any other code
            // converts through toPounds and uses the lb label.
            getWeightUnit() == 102 -> {
                stringBuilder.append(CommonUtils.roundToInt(volume)).append(" ").append(AppHolder.context.getString(R.string.text_weight_unit_kg))
            }
            else -> {
                stringBuilder.append(toPounds(volume)).append(" ").append(AppHolder.context.getString(R.string.text_weight_unit_lb))
            }
        }
        return stringBuilder.toString()
    }

    fun formatVolumeWithUnit(context: Context, volume: Float): String {
        val stringBuilder = StringBuilder()
        when {
            getVolumeUnit() == 104 -> {
                stringBuilder.append(CommonUtils.roundToInt(volume)).append(" ").append(AppHolder.context.getString(R.string.ml))
            }
            else -> {
                stringBuilder.append(formatVolume(volume, false)).append(" ").append(AppHolder.context.getString(R.string.fl_oz))
            }
        }
        return stringBuilder.toString()
    }

    fun getVolumeUnitName(context: Context): String {
        return when {
            getVolumeUnit() == 104 -> {
                AppHolder.context.getString(R.string.ml)
            }
            else -> {
                AppHolder.context.getString(R.string.fl_oz)
            }
        }
    }

    fun getReminderModeName(context: Context): String {
        // Modes 300 and 301 map to their own labels. The default 302 and any other code fall back
        // to the auto label.
        return when (getReminderMode()) {
            300 -> {
                AppHolder.context.getString(R.string.turn_off)
            }
            301 -> {
                AppHolder.context.getString(R.string.mute)
            }
            else -> {
                AppHolder.context.getString(R.string.auto)
            }
        }
    }

    @JvmStatic
    fun computeDrinkTarget(): Float {
        // The base amount depends on weight: 1200 below 45, a log10 curve from 45 up to 126, and
        // 3800 at 126 and above. The curve gives about 1211 at 45 and 3804 at 126, so the bands
        // nearly meet.
        var standardWeight = 1200.0f
        val userWeight = getUserWeight()
        when {
            userWeight >= 126.0f -> {
                standardWeight = 3800.0f
            }
            userWeight >= 45.0f -> {
                standardWeight = Math.log10(userWeight.toDouble()).toFloat() * 5798.8f - 8375.5f
            }
        }
        // Gender code 200, which is also the stored default, reduces the base by 10%.
        if (getUserGender() == 200) {
            standardWeight *= 0.9f
        }
        // Activity code 502 scales by 1.4 and 500 by 0.71428573. The default 501 or any other code
        // leaves the base unchanged.
        val activityFactor = when (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_ACTIVITY_LEVEL", 501)) {
            502 -> {
                1.4f
            }
            500 -> {
                0.71428573f
            }
            else -> {
                1.0f
            }
        }
        // Weather code 600 scales by 1.2 and 602 by 1.1. The default 601 or any other code scales
        // by 1.0.
        val weatherFactor = when (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEATHER", 601)) {
            600 -> {
                1.2f
            }
            602 -> {
                1.1f
            }
            else -> {
                1.0f
            }
        }
        // The result is rounded to the nearest 10. With all defaults (weight 60, gender 200, codes
        // 501 and 601), log10(60) × 5798.8 − 8375.5 ≈ 1935.6; ×0.9 ≈ 1742.1; ×0.1 ≈ 174.2, which
        // gives 174; ×10 = 1740.
        return CommonUtils.roundToInt(activityFactor * weatherFactor * standardWeight * 0.1f) * 10.0f
    }

}
