/*
 * Walks the first-start guide with Robolectric, from the policy dialog on the splash screen
 * through the gender, weight, wake-up and sleep pages to the plan screen and then home. Each page
 * stores its values when its btn_back button moves the guide on, and the test checks the stored
 * values in MMKV and WaterPrefs after every step. Started activities are never launched by
 * Robolectric, so the helper next follows each recorded intent and builds the target itself.
 * Main-looper time is advanced explicitly with idle, so delayed hints, page changes and animations
 * happen only when the test lets them. Further tests cover restoring a kept backup from the
 * welcome page, the skip button's enlarged touch area and a second start that goes straight home.
 */
package com.torbedor.waterhelper.modules.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.SplashActivity;
import com.torbedor.waterhelper.main.MainActivity;

import app.alarm.animation.WaterPrefs;
import app.guide.animation.GuideTouchAreaExpander;
import app.backup.BackgroundExecutor;
import app.backup.BackupStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingGuideActivityTest {
    /**
     * Advances the main looper's clock by ms, running every task that becomes due within that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes the next intent started by from, checks its target class, then builds and sets up that
     * activity by hand.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static NumberPickerView picker(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Sends only the key-down event, then gives the guide a second of main-looper time to react.
     */
    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /**
     * The multi-process MMKV store the app's preference keys are read from here.
     */
    private static MMKV prefs() {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    @Test
    public void firstStartWalksTheGuideAndOpensHomeWithTheTarget() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the accepted policy a moment on the main looper before the next activity is read.
        idle(10);
        SettingGuideActivity guide = next(splash, SettingGuideActivity.class);

        // Back on the welcome page only arms the exit hint, which wears off after 3 s.
        back(guide);
        assertTrue(guide.getExitHintShown());
        // After 3 s of looper time the hint has worn off, so a later back press would arm it
        // again.
        idle(3000);
        assertFalse(guide.getExitHintShown());

        // On the welcome page btn_next opens the next page; on later pages btn_back moves the
        // guide on and stores the page's values.
        guide.findViewById(R.id.btn_next).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setting_wake_up_page).getVisibility());
        guide.findViewById(R.id.layout_gender_male).performClick();
        guide.findViewById(R.id.btn_back).performClick();
        idle(1000);
        // The male choice is stored as 201 only once the page is left through btn_back.
        assertEquals(201, prefs().getInt("MMKV_USER_GENDER", 0));

        // Weight: the male default 70 kg, shown in lb after the unit changes.
        NumberPickerView weight = picker(guide, R.id.time_picker_modify4);
        NumberPickerView unit = picker(guide, R.id.time_picker_modify5);
        // The picker's value is an index into its displayed strings, so the shown text is read
        // through that index.
        assertEquals("70", weight.getDisplayedValues()[weight.getValue()]);
        unit.smoothScrollToValue(1);
        // Switching the unit to lb converts the shown weight: 70 kg becomes 154.
        assertEquals("154", weight.getDisplayedValues()[weight.getValue()]);
        // The index 175 is picked while the picker shows lb.
        weight.setValue(175);
        guide.findViewById(R.id.btn_back).performClick();
        idle(1000);
        assertEquals(103, WaterPrefs.getWeightUnit());
        // The weight is stored in kg, here 79.83, together with unit 103 for the lb choice.
        assertEquals(79.83f, WaterPrefs.getUserWeight(), 0.01f);

        // Back steps to the weight page, which goes on in kg.
        back(guide);
        assertEquals(2, guide.getCurrentStep());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setting_description).getVisibility());
        // Switching back to kg shows 79.83 rounded to 80, and that 80 is stored with unit 102.
        unit.smoothScrollToValue(0);
        assertEquals("80", weight.getDisplayedValues()[weight.getValue()]);
        guide.findViewById(R.id.btn_back).performClick();
        idle(1000);
        assertEquals(102, WaterPrefs.getWeightUnit());
        assertEquals(80f, WaterPrefs.getUserWeight(), 0f);

        // Wake-up 07:30, weekend 10:30.
        picker(guide, R.id.time_picker4).setValue(7);
        picker(guide, R.id.time_picker5).setValue(30);
        guide.findViewById(R.id.tv_hour2).performClick();
        Dialog weekend = ShadowDialog.getLatestDialog();
        ((NumberPickerView) weekend.findViewById(R.id.time_picker_hour)).setValue(10);
        weekend.findViewById(R.id.alert_confirm).performClick();
        // The weekend time is stored as soon as its dialog is confirmed: 10 × 3 600 000 + 30 × 60
        // 000 = 37 800 000.
        assertEquals(37800000L, prefs().getLong("MMKV_WEEKEND_WAKE_UP_TIME", -1));
        assertEquals("10:30", ((TextView) guide.findViewById(R.id.tv_hour2)).getText().toString());
        guide.findViewById(R.id.btn_back).performClick();
        idle(1000);
        // The weekday wake-up time is stored only when the page is left.
        assertEquals(27000000L, WaterPrefs.getWakeUpTime());

        // Sleep 23:00, nap 13:30-14:30 (the nap editor's hours start at 10).
        picker(guide, R.id.time_picker1).setValue(23);
        picker(guide, R.id.time_picker2).setValue(0);
        guide.findViewById(R.id.tv_min2).performClick();
        Dialog nap = ShadowDialog.getLatestDialog();
        ((NumberPickerView) nap.findViewById(R.id.time_picker_start_min)).setValue(30);
        ((NumberPickerView) nap.findViewById(R.id.time_picker_end_min)).setValue(30);
        nap.findViewById(R.id.alert_confirm).performClick();
        // Only minutes are set in the nap dialog: 13:30 is 48 600 000 ms and 14:30 is 52 200 000
        // ms.
        assertEquals(48600000L, prefs().getLong("MMKV_NAP_START_TIME", -1));
        assertEquals(52200000L, prefs().getLong("MMKV_NAP_END_TIME", -1));
        assertEquals("13:30-14:30", ((TextView) guide.findViewById(R.id.tv_min2)).getText().toString());
        guide.findViewById(R.id.btn_back).performClick();
        idle(1000);
        // Sleep at 23:00 is 23 × 3 600 000 = 82 800 000 ms.
        assertEquals(82800000L, WaterPrefs.getSleepTime());
        // 2660 ml over 16 waking hours is 166 ml an hour: the 200 ml cup.
        assertEquals(200f, WaterPrefs.INSTANCE.getUserCupVolume(), 0f);

        // The plan screen shows the male portrait, then the daily amount after 2.5 s and the
        // hourly text after a further 3.5 s of looper time.
        InstructionGuideActivity plan = next(guide, InstructionGuideActivity.class);
        assertEquals(R.drawable.ic_male_big,
                shadowOf(((android.widget.ImageView) plan.findViewById(R.id.ivPortrait)).getDrawable()).getCreatedFromResId());
        idle(2500);
        assertEquals("2660", ((TextView) plan.findViewById(R.id.tvDailyWater)).getText().toString());
        idle(3500);
        assertTrue(((TextView) plan.findViewById(R.id.tvDailyWaterContent)).getText().toString().startsWith("166"));

        // Start opens MainActivity and only then stores 2660 as the drink target.
        plan.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2660f, WaterPrefs.getDrinkTarget(), 0f);
    }

    @Test
    public void keptBackupIsOfferedOnTheWelcomePageAndRestored() throws Exception {
        // An empty DrinkData.db is opened and closed first, so a database file exists when
        // BackupStore.backup runs.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("DrinkData.db", 0, null).close();
        assertTrue(BackupStore.backup(RuntimeEnvironment.getApplication()));
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
        // The kept backup is offered in a dialog as soon as the guide opens; its restore button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_restore).performClick();
        // Waits for the restore queued on the executor, then runs the main looper so the follow-up
        // start of MainActivity is recorded.
        BackgroundExecutor.instance.executor.submit(() -> { }).get();
        idle(10);
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The extra tells MainActivity that it was opened from the guide after a restore.
        assertEquals("EXTRA_VALUE_START_FROM_GUIDE_RESTORED_BACKUP_DATA", home.getStringExtra("EXTRA_KEY_START_FROM"));
    }

    @Test
    public void skipTakesATapJustAboveItWhenItsBarIsOffset() {
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
        View skip = guide.getSkipView();
        boolean[] clicked = {false};
        skip.setOnClickListener(v -> clicked[0] = true);
        skip.setVisibility(View.VISIBLE);
        idle(100);
        ((View) skip.getParent()).offsetTopAndBottom(40);
        new GuideTouchAreaExpander(guide).run();
        int[] at = new int[2];
        skip.getLocationInWindow(at);
        View decor = guide.getWindow().getDecorView();
        // The tap lands 8 px above the skip view's top edge, centred horizontally, in window
        // coordinates.
        float x = at[0] + skip.getWidth() / 2f, y = at[1] - 8;
        // A down and an up at the same point, 10 ms apart, make a click if the enlarged area
        // covers that point.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertTrue(clicked[0]);
    }

    /**
     * With the policy agreed and the guide already started, the splash screen skips the guide.
     */
    @Test
    public void secondStartGoesStraightHome() {
        prefs().putBoolean("MMKV_HAS_AGREED_POLICY", true);
        prefs().putBoolean("MMKV_HAS_STARTED_GUIDE", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
