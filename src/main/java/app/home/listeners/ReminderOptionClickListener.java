/*
 * Saves the choice from a SettingFragment options dialog and updates the matching settings rows.
 * For variant 1 it writes a gender code to the default MMKV file and announces the key change
 * through the app's ContentResolver. It then recomputes and stores the drink target, rewrites the
 * gender and drink-target rows, and notifies the adapter for each. Any other variant stores the
 * interval of the checked radio button, refreshes the interval row, then reads the saved value
 * back to check the matching button. The dialog is dismissed in both cases.
 */
package app.home.listeners;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.main.SettingFragment;
import com.tencent.mmkv.MMKV;

import app.alarm.animation.WaterPrefs;
import core.framework.app.AppHolder;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Click handler shared by the settings dialogs; variant 1 saves the gender choice, any other
 * variant saves the reminder interval and re-checks its radio button.
 */
public final class ReminderOptionClickListener
implements View.OnClickListener {
    /**
     * The gender variant reads only firstRadio. The interval variant reads all four buttons and
     * may check any one of them.
     */
    public final RadioButton firstRadio;
    public final RadioButton thirdRadio;
    public final RadioButton secondRadio;
    public final SettingFragment.OptionsDialog dialog;
    /**
     * Supplies items, itemPositions, adapter and activity. Each row is found by a type key in
     * itemPositions, so a missing key makes checkNotNull throw.
     */
    public final SettingFragment settingFragment;
    public final RadioButton fourthRadio;

    public ReminderOptionClickListener(SettingFragment.OptionsDialog dialog, RadioButton firstRadio,
            SettingFragment settingFragment, RadioButton secondRadio, RadioButton thirdRadio,
            RadioButton fourthRadio) {
        this.dialog = dialog;
        this.firstRadio = firstRadio;
        this.settingFragment = settingFragment;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment.OptionsDialog object = this.dialog;
        RadioButton radioButton = this.firstRadio;
        SettingFragment settingFragment = this.settingFragment;
        RadioButton radioButton2 = this.secondRadio;
        RadioButton radioButton3 = this.thirdRadio;
        RadioButton radioButton4 = this.fourthRadio;
        Intrinsics.checkNotNullParameter(object, (String)"this$0");
        Intrinsics.checkNotNullParameter(settingFragment, (String)"this$1");
        if (object.variant == 1) {
            SettingItem genderItem;
            Activity context;
            int genderText;
            // Only the first button decides the gender: checked stores 200 and shows the female
            // label, unchecked stores 201 and shows the male label.
            Intrinsics.checkNotNull((Object)radioButton);
            // gender is stored as 200 for the first option and 201 for the second
            if (radioButton.isChecked()) {
                Intrinsics.checkNotNullParameter("MMKV_USER_GENDER", (String)"key");
                // Mode 2 is the same multi-process mode that HomePresentRemindRunnable passes by
                // name, so both open the same shared file.
                MMKV object3 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                Intrinsics.checkNotNullExpressionValue(object3, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
                object3.putInt("MMKV_USER_GENDER", 200);
                Context appContext = AnalyticsHelper.checkContextAndKey(AppHolder.instance, "context", "MMKV_USER_GENDER", "key");
                ContentResolver contentResolver = appContext.getContentResolver();
                // After each write, notifyKeyChanged receives the app context, its
                // ContentResolver, and the file and key path segments for MMKV_USER_GENDER.
                AnalyticsHelper.notifyKeyChanged(appContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER", contentResolver,
                        null);
                List<SettingItem> items = settingFragment.items;
                // itemPositions maps an item type key to its index in items.
                Object object2 = settingFragment.itemPositions.get("ITEM_TYPE_GENDER");
                Intrinsics.checkNotNull(object2);
                genderItem = items.get(((Number)object2).intValue());
                context = settingFragment.activity;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                    throw null;
                }
                genderText = R.string.gender_female;
            } else {
                Intrinsics.checkNotNullParameter("MMKV_USER_GENDER", (String)"key");
                MMKV object4 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                Intrinsics.checkNotNullExpressionValue(object4, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
                object4.putInt("MMKV_USER_GENDER", 201);
                Context appContext = AnalyticsHelper.checkContextAndKey(AppHolder.instance, "context", "MMKV_USER_GENDER", "key");
                ContentResolver contentResolver = appContext.getContentResolver();
                AnalyticsHelper.notifyKeyChanged(appContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER", contentResolver,
                        null);
                List<SettingItem> items = settingFragment.items;
                Object object2 = settingFragment.itemPositions.get("ITEM_TYPE_GENDER");
                Intrinsics.checkNotNull(object2);
                genderItem = items.get(((Number)object2).intValue());
                context = settingFragment.activity;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                    throw null;
                }
                genderText = R.string.gender_male;
            }
            // The branches only choose the row, activity and string id; the label is written once,
            // here.
            genderItem.content = context.getString(genderText);
            // The drink target is recomputed and stored right after the gender write. Its row then
            // shows the stored target formatted by formatVolumeWithUnit.
            WaterPrefs.setDrinkTarget(WaterPrefs.computeDrinkTarget());
            List<SettingItem> items = settingFragment.items;
            Object targetPosition = settingFragment.itemPositions.get("ITEM_TYPE_DRINK_TARGET");
            Intrinsics.checkNotNull(targetPosition);
            SettingItem targetItem = items.get(((Number)targetPosition).intValue());
            WaterPrefs waterPrefs = WaterPrefs.INSTANCE;
            MainActivity activity = settingFragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                throw null;
            }
            targetItem.content = waterPrefs.formatVolumeWithUnit(activity, WaterPrefs.getDrinkTarget());
            // The gender and drink-target rows are redrawn one at a time, by their own positions,
            // not as a whole list.
            RecyclerView.Adapter adapter = settingFragment.adapter;
            Intrinsics.checkNotNull(adapter);
            Object genderPosition = settingFragment.itemPositions.get("ITEM_TYPE_GENDER");
            Intrinsics.checkNotNull(genderPosition);
            adapter.notifyItemChanged(((Number)genderPosition).intValue());
            RecyclerView.Adapter adapter2 = settingFragment.adapter;
            Intrinsics.checkNotNull(adapter2);
            Object drinkTargetPosition = settingFragment.itemPositions.get("ITEM_TYPE_DRINK_TARGET");
            Intrinsics.checkNotNull(drinkTargetPosition);
            adapter2.notifyItemChanged(((Number)drinkTargetPosition).intValue());
        } else {
            // the interval variant stores the checked option: 30, 45, 60 or 90 minutes
            Intrinsics.checkNotNull((Object)radioButton);
            // Buttons are tested in order, so the first checked one wins. For example, only the
            // third checked gives 3600000 ms. If none of the first three is checked, the value is
            // 5400000 whatever the fourth's state.
            long interval = radioButton.isChecked() ? 1800000L : radioButton2.isChecked() ? 2700000L : radioButton3.isChecked() ? 3600000L : 5400000L;
            MMKV.mmkvWithID("hbmmkv_file_default", 2).putLong("MMKV_REMINDER_INTERVAL", interval);
            Context intervalContext = AnalyticsHelper.checkContextAndKey(AppHolder.instance, "context", "MMKV_REMINDER_INTERVAL", "key");
            AnalyticsHelper.notifyKeyChanged(intervalContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_REMINDER_INTERVAL",
                    intervalContext.getContentResolver(), null);
            Object intervalPosition = settingFragment.itemPositions.get("ITEM_TYPE_REMINDER_INTERVAL");
            Intrinsics.checkNotNull(intervalPosition);
            // getIntervalLabel supplies the row text, which is set before notifyItemChanged
            // redraws that row.
            settingFragment.items.get(((Number)intervalPosition).intValue()).content = settingFragment.getIntervalLabel();
            settingFragment.adapter.notifyItemChanged(((Number)intervalPosition).intValue());
        // check the radio button of the saved reminder interval: 30, 45 or 60 minutes, anything else the fourth one
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_INTERVAL", (String)"key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
        Intrinsics.checkNotNullExpressionValue(mmkv, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
        // The value is read back with a default of 3600000 ms (60 minutes), so a missing key
        // checks the third button.
        if (mmkv.getLong("MMKV_REMINDER_INTERVAL", 3600000L) == 1800000L) {
            // For 1800000 the first button is already held in radioButton, so no reassignment is
            // needed.
            Intrinsics.checkNotNull((Object)radioButton);
        } else {
            Intrinsics.checkNotNullParameter("MMKV_REMINDER_INTERVAL", (String)"key");
            MMKV mmkv1 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
            Intrinsics.checkNotNullExpressionValue(mmkv1, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
            if (mmkv1.getLong("MMKV_REMINDER_INTERVAL", 3600000L) == 2700000L) {
                Intrinsics.checkNotNull((Object)radioButton2);
                radioButton = radioButton2;
            } else {
                Intrinsics.checkNotNullParameter("MMKV_REMINDER_INTERVAL", (String)"key");
                MMKV mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                Intrinsics.checkNotNullExpressionValue(mmkv2, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
                if (mmkv2.getLong("MMKV_REMINDER_INTERVAL", 3600000L) == 3600000L) {
                    Intrinsics.checkNotNull((Object)radioButton3);
                    radioButton = radioButton3;
                } else {
                    // Any other stored value, such as 5400000, selects the fourth button.
                    Intrinsics.checkNotNull((Object)radioButton4);
                    radioButton = radioButton4;
                }
            }
        }
        // Exactly one of the four buttons is set checked here, and only in the interval variant.
        radioButton.setChecked(true);
        }
        // Dismissal happens for both variants, after the rows have been updated.
        object.dismiss();
    }
}
