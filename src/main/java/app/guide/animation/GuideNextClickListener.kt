/*
 * Moves the settings guide forward one page for each click. It saves what the page being left
 * collected and prepares the next page. The activity's currentStep picks the branch: 1 stores the
 * gender and fills the weight pickers, 2 stores the weight and fills the wake-up pickers, 3 stores
 * the wake-up time and fills the sleep pickers, and 4 stores the sleep time, derives a cup size
 * and fades the page out. Steps 2 to 4 therefore read pickers that the step before them filled.
 * Settings go to WaterPrefs and the multi-process MMKV file, and each step sends analytics events.
 */
package app.guide.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import core.framework.app.AppHolder
import app.alarm.animation.WaterPrefs
import com.torbedor.waterhelper.analytics.AnalyticsHelper
import app.data.FontCache
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import kotlin.math.ceil

class GuideNextClickListener(private val activity: SettingGuideActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks are dropped while the activity's animatingCount is non-zero, so a step cannot
        // advance while a transition is running.
        if (activity.animatingCount != 0) {
            return
        }
        
        when (activity.currentStep) {
            1 -> {
                // Steps 1 to 3 bump currentStep first. Step 4 never changes it, so it stays at 4.
                activity.currentStep++
                val selectedTextColor = activity.findViewById<TextView>(R.id.tv_gender_female_label).currentTextColor
                // The gender comes from the female label's text colour: a colour equal to
                // text_selected means female (200), and any other colour means male (201).
                val isSelected = selectedTextColor == AppHolder.context.resources.getColor(R.color.text_selected)
                // 200 = female, 201 = male
                val userGender = if (isSelected) 200 else 201
                
                val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                mmkv.putInt("MMKV_USER_GENDER", userGender)
                val context = AppHolder.context
                AnalyticsHelper.notifyContentChange(
                    context,
                    StringBuilder(),
                    "/hbmmkv_file_default/",
                    "MMKV_USER_GENDER",
                    context.contentResolver,
                    null
                )
                
                activity.inflateStepStub()
                activity.hideStepViews()
                
                activity.findViewById<View>(R.id.setting_wake_up_page).setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.setting_description).setVisibility(View.VISIBLE)
                
                if (activity.titleText != null) {
                    activity.titleText!!.text = activity.getString(R.string.text_guide_personal_information_title)
                }
                if (activity.descriptionText != null) {
                    activity.descriptionText!!.text = activity.getString(R.string.text_guide_personal_information_description)
                }
                
                val genderIcon = activity.findViewById<ImageView>(R.id.iv_openIndicator)
                val mmkvGender = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                // This reads the value back with 200 as the default, so any stored value other
                // than 200 picks the male artwork.
                val genderResId = if (mmkvGender.getInt("MMKV_USER_GENDER", 200) == 200) {
                    R.drawable.ic_character_female_strong_guide
                } else {
                    R.drawable.ic_character_male_strong_guide
                }
                genderIcon.setImageResource(genderResId)
                
                val weightPicker = activity.findViewById<NumberPickerView>(R.id.time_picker_modify4)
                val unitPicker = activity.findViewById<NumberPickerView>(R.id.time_picker_modify5)
                
                val isAtMinimum: Boolean
                // A rawContentSize of 1 or less means the picker has not been filled yet. The
                // lists, fonts and unit listener are set up only on that first visit, and later
                // visits take the else branch.
                if (weightPicker.rawContentSize <= 1) {
                    weightPicker.setContentTextTypeface(
                        FontCache.loadTypeface(activity, "fonts/Barlow-SemiBold.ttf")
                    )
                    unitPicker.setContentTextTypeface(
                        FontCache.loadTypeface(activity, "fonts/Barlow-SemiBold.ttf")
                    )
                    
                    // Index i of each list shows i + 1, so kg covers 1 to 400 and lb covers 1 to
                    // 880, and a weight w sits at index w - 1.
                    val kgValues = arrayListOf<String>()
                    for (i in 1..400) {
                        kgValues.add(i.toString())
                    }
                    val kgArray = kgValues.toTypedArray()
                    
                    val lbValues = arrayListOf<String>()
                    for (i in 1..880) {
                        lbValues.add(i.toString())
                    }
                    val lbArray = lbValues.toTypedArray()
                    
                    // With wrapping off, the list stops at its first and last entries instead of
                    // cycling.
                    weightPicker.setWrapSelectorWheel(false)
                    // weight unit 102 = kg, 103 = lb
                    if (WaterPrefs.getWeightUnit() == 102) {
                        weightPicker.setDisplayedValues(kgArray)
                        weightPicker.setMinValue(0)
                        weightPicker.setMaxValue(kgArray.size - 1)
                    } else {
                        weightPicker.setDisplayedValues(lbArray)
                        weightPicker.setMinValue(0)
                        weightPicker.setMaxValue(lbArray.size - 1)
                    }
                    
                    unitPicker.setDisplayedValues(
                        arrayOf(
                            activity.getString(R.string.text_weight_unit_kg),
                            activity.getString(R.string.text_weight_unit_lb)
                        )
                    )
                    unitPicker.setMinValue(0)
                    unitPicker.setMaxValue(1)
                    // Unit picker index 0 pairs with unit code 102 and index 1 with 103. Step 2
                    // relies on this pairing when it saves.
                    unitPicker.setOnValueChangedListener(WeightUnitChangeListener(weightPicker, lbArray, kgArray))
                    
                    if (WaterPrefs.getWeightUnit() == 102) {
                        // The picker starts one below the stored weight's index (w - 1 - 1). For
                        // 70 kg the index is 68, which shows "69". In lb the stored weight is
                        // first passed through toPounds.
                        weightPicker.value = (WaterPrefs.getUserWeight() - 1 - 1).toInt()
                    } else {
                        weightPicker.value = WaterPrefs.toPounds(WaterPrefs.getUserWeight()) - 1 - 1
                    }
                    unitPicker.value = if (WaterPrefs.getWeightUnit() == 102) 0 else 1
                    isAtMinimum = false
                } else {
                    // On a return visit the picker steps back one entry, unless it already sits at
                    // minValue. In that case isAtMinimum is true and no delayed task is posted.
                    isAtMinimum = weightPicker.value <= weightPicker.minValue
                    weightPicker.value = if (isAtMinimum) weightPicker.minValue else weightPicker.value - 1
                }
                
                if (!isAtMinimum) {
                    // This is posted only when the value was stepped back, and it runs 225 ms
                    // after the click.
                    weightPicker.postDelayed(PickerIncrementTask(weightPicker), 225L)
                }
                
                val weightAnimSet = AnimatorSet()
                weightAnimSet.playTogether(
                    activity.createSlideAnimator(false),
                    activity.createFadeOutAnimator(false)
                )
                weightAnimSet.start()
                
                val mmkvFinal = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                // Only 201 is reported as male. Any other stored value, including the default, is
                // reported as female.
                val genderLabel = if (mmkvFinal.getInt("MMKV_USER_GENDER", 200) == 201) "male" else "female"
                val genderMap = HashMap<String, String>()
                genderMap["gender"] = genderLabel
                MobclickAgent.onEvent(activity, "guide_gender_next_clicked", genderMap)
            }
            
            2 -> {
                activity.currentStep++
                
                activity.inflateStepStub()
                activity.hideStepViews()
                
                activity.findViewById<View>(R.id.setting_description).setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.setting_sleep_page).setVisibility(View.VISIBLE)
                
                if (activity.titleText != null) {
                    activity.titleText!!.text = activity.getString(R.string.text_guide_default_title)
                }
                if (activity.descriptionText != null) {
                    activity.descriptionText!!.text = activity.getString(R.string.text_guide_personal_information_description)
                }
                
                val wakeIcon = activity.findViewById<ImageView>(R.id.iv_close)
                val mmkvWake = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                val wakeIconRes = if (mmkvWake.getInt("MMKV_USER_GENDER", 200) == 200) {
                    R.drawable.ic_character_female_sunrise
                } else {
                    R.drawable.ic_character_male_sunrise
                }
                wakeIcon.setImageResource(wakeIconRes)
                
                val wakeHourPicker = activity.findViewById<NumberPickerView>(R.id.time_picker4)
                val wakeMinutePicker = activity.findViewById<NumberPickerView>(R.id.time_picker5)
                val wakeAmPmPicker = activity.findViewById<NumberPickerView>(R.id.time_picker6)
                
                // The time pickers are filled by setupTimePickers only while they are still empty,
                // the same way as the weight page.
                if (wakeHourPicker.rawContentSize <= 1) {
                    activity.setupTimePickers(wakeHourPicker, wakeMinutePicker, wakeAmPmPicker)
                }
                
                // The wake-up time is milliseconds from midnight: hours are ms / 3600000 and
                // minutes are the remainder / 60000. The hour picker's index is the hour itself,
                // since step 3 multiplies it back by 3600000. It starts one hour early, with 0
                // wrapping to 23. For example, 28800000 ms gives 8 h, index 7 and minute 0.
                val wakeTotalHours = (WaterPrefs.getWakeUpTime() / 3600000).toInt()
                val wakeMinutes = ((WaterPrefs.getWakeUpTime() % 3600000) / 60000).toInt()
                wakeHourPicker.value = if (wakeTotalHours == 0) 23 else wakeTotalHours - 1
                wakeMinutePicker.value = wakeMinutes
                wakeHourPicker.postDelayed(PickerIncrementRunnable(wakeHourPicker), 120L)
                
                val wakeAnimSet = AnimatorSet()
                wakeAnimSet.playTogether(
                    activity.createThirdPickerAnimator(false),
                    activity.createFourthPickerAnimator(false)
                )
                wakeAnimSet.start()
                
                // secondPromptText is kept on the activity so that SlideUpdateListener can animate
                // it. Its clicks go to WeekendWakeupClickListener, which receives both wake
                // pickers.
                activity.secondPromptText = activity.findViewById(R.id.tv_hour2)
                if (activity.secondPromptText != null) {
                    activity.secondPromptText!!.setOnClickListener(
                        WeekendWakeupClickListener(activity, wakeHourPicker, wakeMinutePicker)
                    )
                }
                
                val weightPicker = activity.findViewById<NumberPickerView>(R.id.time_picker_modify4)
                val unitPicker = activity.findViewById<NumberPickerView>(R.id.time_picker_modify5)
                
                // This saves the weight picked on step 1. Index + 1 is the number shown: it is
                // kept as is for kg (102) and divided by 2.2046225 for lb (103), so both branches
                // pass a kg value. For example, index 153 in lb is 154 lb, about 69.85 kg.
                WaterPrefs.setWeightUnit(if (unitPicker.value == 0) 102 else 103)
                if (unitPicker.value == 0) {
                    WaterPrefs.setUserWeight((weightPicker.value + 1).toFloat())
                } else {
                    WaterPrefs.setUserWeight((weightPicker.value + 1).toFloat() / 2.2046225f)
                }
                
                // Only report when the weight differs from the gender's default (70 kg male, 60 kg female)
                val mmkvWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                // && binds tighter than ||, so this reads (male and rounded weight not 70) or
                // (female and rounded weight not 60). A stored gender that is neither 200 nor 201
                // gives false.
                val weightChanged = mmkvWeight.getInt("MMKV_USER_GENDER", 200) == 201 &&
                    Math.round(WaterPrefs.getUserWeight()) != 70 ||
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_USER_GENDER", 200) == 200 &&
                    Math.round(WaterPrefs.getUserWeight()) != 60
                
                if (weightChanged) {
                    val weight = WaterPrefs.getUserWeight()
                    // The loop finds the 10 kg band that holds the weight. A weight with 0 < w <=
                    // 10 gives "1-10" at once. Otherwise index i matches (10i, 10i + 10] and is
                    // reported as "10i+1-10i+10"; for example, 69.85 matches i = 6 and gives
                    // "61-70". Weights above 200 match no band, reach index 20 and give "200+".
                    // One event is sent, and then the loop breaks.
                    for (weightIndex in 0..20) {
                        val weightText: String
                        if (0.0f < weight && weight <= 10.0f) {
                            weightText = "1-10"
                        } else if (weightIndex != 20) {
                            val lower = weightIndex * 10
                            val upper = lower + 10
                            if (!(lower < weight && weight <= upper)) {
                                continue
                            }
                            weightText = "${lower + 1}-$upper"
                        } else {
                            weightText = "200+"
                        }
                        val weightMap = HashMap<String, String>()
                        val weightKey = "weight interval"
                        weightMap[weightKey] = weightText
                        MobclickAgent.onEvent(activity, "guide_weight_changed", weightMap)
                        break
                    }
                }
                
                // This is sent on every step-2 click, whether or not the weight changed.
                MobclickAgent.onEvent(activity, "guide_weight_next_clicked")
            }
            
            3 -> {
                activity.currentStep++
                
                activity.inflateStepStub()
                activity.hideStepViews()
                
                activity.findViewById<View>(R.id.setting_sleep_page).setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.setting_nap_page).setVisibility(View.VISIBLE)
                
                if (activity.titleText != null) {
                    activity.titleText!!.text = activity.getString(R.string.text_guide_default_title)
                }
                if (activity.descriptionText != null) {
                    activity.descriptionText!!.text = activity.getString(R.string.text_guide_sleep_description)
                }
                
                val sleepIcon = activity.findViewById<ImageView>(R.id.iv_split)
                val mmkvSleep = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                val sleepIconRes = if (mmkvSleep.getInt("MMKV_USER_GENDER", 200) == 200) {
                    R.drawable.ic_character_female_moon
                } else {
                    R.drawable.ic_character_male_moon
                }
                sleepIcon.setImageResource(sleepIconRes)
                
                // secondTimeLabel is stored on the activity, and its clicks go to
                // NapTimeClickListener.
                activity.secondTimeLabel = activity.findViewById(R.id.tv_min2)
                if (activity.secondTimeLabel != null) {
                    activity.secondTimeLabel!!.setOnClickListener(NapTimeClickListener(activity))
                }
                
                val hourPicker = activity.findViewById<NumberPickerView>(R.id.time_picker1)
                val minutePicker = activity.findViewById<NumberPickerView>(R.id.time_picker2)
                val amPmPicker = activity.findViewById<NumberPickerView>(R.id.time_picker3)
                
                if (hourPicker.rawContentSize <= 1) {
                    activity.setupTimePickers(hourPicker, minutePicker, amPmPicker)
                }
                
                // This uses the same split as the wake-up pickers: the sleep ms become an hour
                // index and a minute, and the hour starts one early with 0 wrapping to 23.
                // PickerStepRunnable is then posted for 120 ms later.
                val totalHours = (WaterPrefs.getSleepTime() / 3600000).toInt()
                val sleepMinutes = ((WaterPrefs.getSleepTime() % 3600000) / 60000).toInt()
                hourPicker.value = if (totalHours == 0) 23 else totalHours - 1
                minutePicker.value = sleepMinutes
                hourPicker.postDelayed(PickerStepRunnable(hourPicker), 120L)
                
                val pickerAnimSet = AnimatorSet()
                pickerAnimSet.playTogether(
                    activity.createFirstPickerAnimator(false),
                    activity.createSecondPickerAnimator(false)
                )
                pickerAnimSet.start()
                
                val wakeHourPicker = activity.findViewById<NumberPickerView>(R.id.time_picker4)
                val wakeMinutePicker = activity.findViewById<NumberPickerView>(R.id.time_picker5)
                // This saves the wake-up pickers from step 2 as ms since midnight: hour × 3600000
                // + minute × 60000. The hour product is computed in Int, which fits because 23 ×
                // 3600000 is 82,800,000.
                val wakeHourMillis = (wakeHourPicker.value * 60 * 60 * 1000).toLong()
                WaterPrefs.setWakeUpTime(wakeMinutePicker.value * 60 * 1000L + wakeHourMillis)
                
                // 28800000 is 8 × 3600000, so the change event fires for any saved wake-up time
                // other than 8:00 in this encoding.
                if (WaterPrefs.getWakeUpTime() != 28800000L) {
                    MobclickAgent.onEvent(activity, "guide_wakeup_changed")
                }
                MobclickAgent.onEvent(activity, "guide_wakeup_next_clicked")
            }
            
            4 -> {
                val sleepFrame = activity.findViewById<View>(R.id.setting_nap_page)
                // The animator runs from 480 down to 0 over 480 ms. FadeUpdateListener's alpha
                // (value / 480) goes from 1 to 0, and translationY goes from 0 to -160. So the nap
                // page, next button, description and bottom frame fade out while the page moves
                // up. The saves below run straight away, not after the animation ends.
                val animator = ValueAnimator.ofFloat(480f, 0f)
                animator.addUpdateListener(FadeUpdateListener(sleepFrame, -160, activity))
                animator.addListener(GuideToInstructionListener(activity))
                animator.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
                animator.setDuration(480L)
                animator.start()
                
                val hourPicker = activity.findViewById<NumberPickerView>(R.id.time_picker1)
                val minutePicker = activity.findViewById<NumberPickerView>(R.id.time_picker2)
                
                val hours = (hourPicker.value * 60 * 60 * 1000).toLong()
                // The sleep time is saved from the step-3 pickers in the same way as the wake-up
                // time.
                WaterPrefs.setSleepTime(minutePicker.value * 60 * 1000L + hours)
                
                // Awake hours between wake-up and sleep, wrapping past midnight
                val wakeUpTime = WaterPrefs.getWakeUpTime()
                val sleepTime = WaterPrefs.getSleepTime()
                // The awake span is sleep minus wake, with 86400000 ms (24 h) added when sleep is
                // not after wake, then rounded up to whole hours. Wake 28800000 and sleep 79200000
                // give 14 h, and wake 23:00 with sleep 01:00 gives 2 h. Equal times count as 24 h,
                // and any span is at least 1 h, so the division below is never by zero.
                val awakeHours = ceil(
                    ((if (sleepTime <= wakeUpTime) sleepTime + 86400000 else sleepTime) - wakeUpTime).toFloat() / 3600000L
                ).toInt()
                // The target is split evenly over the awake hours and truncated to Int; for
                // example, 2000 over 14 h gives 142.
                val amountPerHour = (WaterPrefs.getDrinkTarget() / awakeHours).toInt()
                // Round the hourly amount up to the next preset cup size (104 = ml)
                WaterPrefs.setUserCupVolume(if (WaterPrefs.getVolumeUnit() == 104) {
                    when {
                        amountPerHour <= 100 -> 100.0f
                        amountPerHour <= 200 -> 200.0f
                        amountPerHour <= 300 -> 300.0f
                        amountPerHour <= 400 -> 400.0f
                        else -> 500.0f
                    }
                } else {
                    when {
                        amountPerHour <= 88 -> 88.0f
                        amountPerHour <= 205 -> 205.0f
                        amountPerHour <= 293 -> 293.0f
                        amountPerHour <= 410 -> 410.0f
                        else -> 498.0f
                    }
                })
                // The cup volume was just derived here, so the customized flag is cleared.
                WaterPrefs.setCupCustomized(false)
                
                // 79200000 is 22 × 3600000, so the event fires for any saved sleep time other than
                // 22:00 in this encoding.
                if (WaterPrefs.getSleepTime() != 79200000L) {
                    MobclickAgent.onEvent(activity, "guide_sleep_changed")
                }
                MobclickAgent.onEvent(activity, "guide_sleep_next_clicked")
            }
        }
    }
}
