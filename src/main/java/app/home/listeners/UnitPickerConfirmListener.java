/*
 * Confirms the unit dialog. The two picker positions are saved as weight and volume unit codes. If
 * the cup is not customized, a preset cup volume is snapped to the matching preset for the new
 * volume unit. The unit, weight and drink-target rows in the settings list are then relabelled and
 * redrawn, and the dialog is dismissed. Preferences are written before the activity check, so a
 * missing activity throws after the units have already changed.
 */
package app.home.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils.ErrorUtilsHelper;
import app.alarm.animation.WaterPrefs;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.main.SettingFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UnitPickerConfirmListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public final SettingFragment.UnitDialog dialog;

    public final NumberPickerView weightUnitPicker;

    public final NumberPickerView volumeUnitPicker;

    public UnitPickerConfirmListener(
            NumberPickerView numberPickerView, NumberPickerView numberPickerView2, SettingFragment settingFragment, SettingFragment.UnitDialog unitDialog) {
        this.weightUnitPicker = numberPickerView;
        this.volumeUnitPicker = numberPickerView2;
        this.fragment = settingFragment;
        this.dialog = unitDialog;
    }

    @Override
    public final void onClick(View view) {
        NumberPickerView numberPickerView = this.weightUnitPicker;
        NumberPickerView numberPickerView2 = this.volumeUnitPicker;
        SettingFragment settingFragment = this.fragment;
        SettingFragment.UnitDialog unitDialog = this.dialog;
        Intrinsics.checkNotNullParameter(settingFragment, "this$0");
        Intrinsics.checkNotNullParameter(unitDialog, "this$1");
        // Picker index 0 stores code 102; any other index stores 103.
        WaterPrefs.setWeightUnit(numberPickerView.getValue() == 0 ? 102 : 103);
        // Volume index 0 stores code 104 and maps presets 88, 205, 293, 410 and 498 to 100, 200,
        // 300, 400 and 500. Other indexes store code 105 and apply the reverse mapping.
        if (numberPickerView2.getValue() == 0) {
            WaterPrefs waterPrefs = WaterPrefs.INSTANCE;
            waterPrefs.setVolumeUnit(104);
            // A preset cup volume is moved to the matching preset of the new unit
            if (!waterPrefs.isCupCustomized()) {
                // The stored volume is rounded before the comparison. For example, 204.6 rounds to
                // 205 and becomes 200.0. Values such as 250 match no preset and stay as they are.
                int i = ErrorUtilsHelper.roundToInt(waterPrefs.getUserCupVolume());
                // The checks are separate ifs, but they all test the same rounded i, so at most
                // one preset matches and is rewritten.
                if (i == 88) {
                    waterPrefs.setUserCupVolume(100.0f);
                }
                if (i == 205) {
                    waterPrefs.setUserCupVolume(200.0f);
                }
                if (i == 293) {
                    waterPrefs.setUserCupVolume(300.0f);
                }
                if (i == 410) {
                    waterPrefs.setUserCupVolume(400.0f);
                }
                if (i == 498) {
                    waterPrefs.setUserCupVolume(500.0f);
                }
            }
        } else {
            WaterPrefs waterPrefs2 = WaterPrefs.INSTANCE;
            waterPrefs2.setVolumeUnit(105);
            if (!waterPrefs2.isCupCustomized()) {
                // Under code 105, for example, 300.0 rounds to 300 and becomes 293.0. Switching
                // back to 104 then turns 293 into 300, so presets survive a round trip.
                int i2 = ErrorUtilsHelper.roundToInt(waterPrefs2.getUserCupVolume());
                if (i2 == 100) {
                    waterPrefs2.setUserCupVolume(88.0f);
                }
                if (i2 == 200) {
                    waterPrefs2.setUserCupVolume(205.0f);
                }
                if (i2 == 300) {
                    waterPrefs2.setUserCupVolume(293.0f);
                }
                if (i2 == 400) {
                    waterPrefs2.setUserCupVolume(410.0f);
                }
                if (i2 == 500) {
                    waterPrefs2.setUserCupVolume(498.0f);
                }
            }
        }
        List<SettingItem> items = settingFragment.items;
        Object obj = settingFragment.itemPositions.get("ITEM_TYPE_UNIT");
        Intrinsics.checkNotNull(obj);
        // The row content comes from getUnitLabel, after the new units have been saved.
        items.get(((Number) obj).intValue()).content = settingFragment.getUnitLabel();
        List<SettingItem> items2 = settingFragment.items;
        Object obj2 = settingFragment.itemPositions.get("ITEM_TYPE_WEIGHT");
        Intrinsics.checkNotNull(obj2);
        SettingItem settingItem = items2.get(((Number) obj2).intValue());
        WaterPrefs waterPrefs3 = WaterPrefs.INSTANCE;
        MainActivity mainActivity = settingFragment.activity;
        if (mainActivity != null) {
            // The stored weight value is not converted; only its formatted text is regenerated
            // under the current weight unit.
            settingItem.content = waterPrefs3.formatWeightWithUnit(mainActivity, WaterPrefs.getUserWeight());
            List<SettingItem> items3 = settingFragment.items;
            Object obj3 = settingFragment.itemPositions.get("ITEM_TYPE_DRINK_TARGET");
            Intrinsics.checkNotNull(obj3);
            SettingItem settingItem2 = items3.get(((Number) obj3).intValue());
            WaterPrefs waterPrefs4 = WaterPrefs.INSTANCE;
            MainActivity mainActivity2 = settingFragment.activity;
            if (mainActivity2 != null) {
                settingItem2.content = waterPrefs4.formatVolumeWithUnit(mainActivity2, WaterPrefs.getDrinkTarget());
                // Only the three changed rows are redrawn. The adapter and all three itemPositions
                // keys must exist, or the null checks throw before the dialog is dismissed.
                RecyclerView.Adapter adapter = settingFragment.adapter;
                Intrinsics.checkNotNull(adapter);
                Object obj4 = settingFragment.itemPositions.get("ITEM_TYPE_UNIT");
                Intrinsics.checkNotNull(obj4);
                adapter.notifyItemChanged(((Number) obj4).intValue());
                RecyclerView.Adapter adapter2 = settingFragment.adapter;
                Intrinsics.checkNotNull(adapter2);
                Object obj5 = settingFragment.itemPositions.get("ITEM_TYPE_WEIGHT");
                Intrinsics.checkNotNull(obj5);
                adapter2.notifyItemChanged(((Number) obj5).intValue());
                RecyclerView.Adapter adapter3 = settingFragment.adapter;
                Intrinsics.checkNotNull(adapter3);
                Object obj6 = settingFragment.itemPositions.get("ITEM_TYPE_DRINK_TARGET");
                Intrinsics.checkNotNull(obj6);
                adapter3.notifyItemChanged(((Number) obj6).intValue());
                unitDialog.dismiss();
                return;
            }
            // A null activity throws here, after the units and cup volume are saved but before any
            // row is redrawn or the dialog is closed.
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }
}
