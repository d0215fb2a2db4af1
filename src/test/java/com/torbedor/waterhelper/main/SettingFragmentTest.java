/*
 * Opens MainActivity on the Settings page with a male, 70 kg user and checks three things: each
 * row's shown value, that its dialog stores the choice through WaterPrefs or MMKV, and that other
 * rows start the expected activities. The qualifiers give a 2000 dp tall screen, which keeps the
 * rows laid out. row() and click() look up view holders by the adapter position in itemPositions,
 * and an unbound position gives null. Each helper idles the main looper for 100 ms, so a click's
 * dialog or refreshed row is in place before the next step.
 */
package com.torbedor.waterhelper.main;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.backupandrestore.BackupAndRestoreActivity;
import com.torbedor.waterhelper.modules.settings.AlarmSoundSettingActivity;
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.alarm.animation.WaterPrefs;
import app.home.listeners.SettingItem;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab of MainActivity: rows, their dialogs and screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingFragmentTest {
    private MainActivity activity;
    private SettingFragment fragment;
    /**
     * Seeded before the activity is built, so the rows open with these values.
     */
    private final MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);

    @Before
    public void openSettingsTab() {
        // 201 shows as Male; 200, set later, shows as Female.
        mmkv.putInt("MMKV_USER_GENDER", 201);
        mmkv.putFloat("MMKV_USER_WEIGHT", 70f);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        settle();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; position
        // 2 is this tab.
        fragment = (SettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String row(String type) {
        // itemPositions maps a row type to its adapter position; an unknown type unboxes null and
        // throws.
        int position = fragment.itemPositions.get(type);
        return ((TextView) fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.setting_item_content)).getText().toString();
    }

    private Dialog click(String type) {
        fragment.recyclerView.findViewHolderForAdapterPosition(fragment.itemPositions.get(type)).itemView.performClick();
        settle();
        // Returns the most recent dialog, which after a dialog row is the one it just opened; rows
        // that open no dialog return whatever was shown before.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    @Test
    public void maskedRowKeepsItsSubtitleUnlessTheSubtitleBitIsSet() {
        // With flag 16 the subtitle survives; with 8 it is dropped to null.
        assertEquals("sub", new SettingItem(1, "ITEM_TYPE_WEIGHT", "Weight", "sub", "70 kg", false, false, 16).subtitle);
        assertEquals(null, new SettingItem(1, "ITEM_TYPE_WEIGHT", "Weight", "sub", "70 kg", false, false, 8).subtitle);
    }

    @Test
    public void rowsShowValuesAndDialogsStoreThem() {
        assertEquals("Male", row("ITEM_TYPE_GENDER"));
        assertEquals("70 kg", row("ITEM_TYPE_WEIGHT"));
        // 2320 ml at 70 kg for a male user; switching to female below gives 2090 at the same
        // weight, so the worked-out target depends on gender too.
        assertEquals("2320 ml", row("ITEM_TYPE_DRINK_TARGET"));
        assertEquals("kg, ml", row("ITEM_TYPE_UNIT"));
        assertEquals("Auto", row("ITEM_TYPE_REMINDER_MODE"));

        // gender: cancel keeps male, OK on female stores 200 and works out the target again
        Dialog gender = click("ITEM_TYPE_GENDER");
        press(gender, R.id.setting_option_radio1);
        press(gender, R.id.setting_option_cancel);
        // Cancel discards the radio choice, leaving 201.
        assertEquals(201, WaterPrefs.INSTANCE.getUserGender());
        gender = click("ITEM_TYPE_GENDER");
        press(gender, R.id.setting_option_radio1);
        press(gender, R.id.setting_option_ok);
        assertEquals(200, WaterPrefs.INSTANCE.getUserGender());
        assertEquals("Female", row("ITEM_TYPE_GENDER"));
        assertEquals("2090 ml", row("ITEM_TYPE_DRINK_TARGET"));

        // weight 80 kg (index 79), then the target 2500 ml
        Dialog weight = click("ITEM_TYPE_WEIGHT");
        ((NumberPickerView) weight.findViewById(R.id.setting_picker)).setValue(79);
        press(weight, R.id.setting_picker_ok);
        assertEquals(80f, WaterPrefs.getUserWeight(), 0.01f);
        assertEquals("80 kg", row("ITEM_TYPE_WEIGHT"));
        Dialog target = click("ITEM_TYPE_DRINK_TARGET");
        ((NumberPickerView) target.findViewById(R.id.setting_picker)).setValue((2500 - 500) / 10);
        press(target, R.id.setting_picker_ok);
        assertEquals(2500f, WaterPrefs.getDrinkTarget(), 0f);
        assertEquals("2500 ml", row("ITEM_TYPE_DRINK_TARGET"));

        // wake-up 6:45 and bedtime 23:30
        TimePickerDialog wake = (TimePickerDialog) click("ITEM_TYPE_WAKE_UP_TIME");
        wake.updateTime(6, 45);
        wake.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog sleep = (TimePickerDialog) click("ITEM_TYPE_SLEEP_TIME");
        sleep.updateTime(23, 30);
        sleep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Times are stored as millis from midnight: 6:45 is 405 min, or 24,300,000 ms, and 23:30
        // is 1410 min, or 84,600,000 ms. The row shows 12-hour time.
        assertEquals((6 * 60 + 45) * 60000L, WaterPrefs.getWakeUpTime());
        assertEquals((23 * 60 + 30) * 60000L, WaterPrefs.getSleepTime());
        assertEquals("11:30 PM", row("ITEM_TYPE_SLEEP_TIME"));

        // units lb and fl oz, then back to kg and ml
        Dialog units = click("ITEM_TYPE_UNIT");
        ((NumberPickerView) units.findViewById(R.id.setting_unit_weight_picker)).setValue(1);
        ((NumberPickerView) units.findViewById(R.id.setting_unit_volume_picker)).setValue(1);
        press(units, R.id.setting_unit_ok);
        // Index 1 on both pickers stores 103 for lb and 105 for fl oz; the weight and target rows
        // then show the stored 80 kg and 2500 ml in those units.
        assertEquals(103, WaterPrefs.getWeightUnit());
        assertEquals(105, WaterPrefs.INSTANCE.getVolumeUnit());
        assertEquals("lb, fl oz", row("ITEM_TYPE_UNIT"));
        assertEquals("176 lb", row("ITEM_TYPE_WEIGHT"));
        assertEquals("85.4 fl oz", row("ITEM_TYPE_DRINK_TARGET"));
        // Home shows the new target in the new unit
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switches to the Home page (index 0) without animation to read its progress text.
        pager.setCurrentItem(0, false);
        settle();
        String progress = ((TextView) activity.findViewById(R.id.text1)).getText().toString();
        // Home writes the unit straight after the number, with no space.
        assertTrue(progress, progress.endsWith("/85.4fl oz"));
        pager.setCurrentItem(2, false);
        settle();
        units = click("ITEM_TYPE_UNIT");
        ((NumberPickerView) units.findViewById(R.id.setting_unit_weight_picker)).setValue(0);
        ((NumberPickerView) units.findViewById(R.id.setting_unit_volume_picker)).setValue(0);
        press(units, R.id.setting_unit_ok);
        assertEquals("kg, ml", row("ITEM_TYPE_UNIT"));

        // reminder mode: close changes nothing, mute + OK stores 301
        Dialog mode = click("ITEM_TYPE_REMINDER_MODE");
        press(mode, R.id.reminder_mode_mute);
        press(mode, R.id.reminder_mode_close);
        // 302 is the value behind the initial Auto row.
        assertEquals(302, WaterPrefs.getReminderMode());
        mode = click("ITEM_TYPE_REMINDER_MODE");
        press(mode, R.id.reminder_mode_mute);
        press(mode, R.id.reminder_mode_ok);
        assertEquals(301, WaterPrefs.getReminderMode());
        assertEquals("Mute", row("ITEM_TYPE_REMINDER_MODE"));

        // the interval dialog stores 30 minutes
        Dialog interval = click("ITEM_TYPE_REMINDER_INTERVAL");
        press(interval, R.id.setting_option_radio1);
        press(interval, R.id.setting_option_ok);
        // 30 minutes is 30 × 60,000 = 1,800,000 ms, stored under MMKV_REMINDER_INTERVAL.
        assertEquals(1800000L, mmkv.getLong("MMKV_REMINDER_INTERVAL", 0L));
        assertEquals("30 min", row("ITEM_TYPE_REMINDER_INTERVAL"));
    }

    @Test
    public void switchesPersistAndRowsOpenScreens() {
        click("ITEM_TYPE_UNLOCK_ALERT");
        click("ITEM_TYPE_FURTHER_REMINDER");
        // One click on each switch row turns it off, so both start enabled.
        assertFalse(WaterPrefs.isUnlockAlertReminderEnabled());
        assertFalse(WaterPrefs.isFurtherReminderEnabled());

        click("ITEM_TYPE_REMINDER_SETTING");
        assertEquals(AlarmTimeSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("ITEM_TYPE_REMINDER_SOUND");
        assertEquals(AlarmSoundSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("ITEM_TYPE_BACKUP_AND_RESTORE");
        ShadowActivity.IntentForResult backup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BackupAndRestoreActivity.class.getName(), backup.intent.getComponent().getClassName());
        // Backup is started for a result, with request code 100.
        assertEquals(100, backup.requestCode);
    }
}
