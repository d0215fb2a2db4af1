/*
 * Builds the Settings list as a RecyclerView of header and item rows in loadItems, and records
 * each item row's index by type in itemPositions so that later code can rewrite that row's text. A
 * tap reaches onItemClicked through SettingViewHolder, which opens a nested dialog, a time picker
 * or another screen, or flips a switch row. Switch changes also arrive through onCheckedChanged
 * and go to onSwitchChanged. The dialogs are inner classes, so they reach items, itemPositions and
 * adapter directly, and PickerDialog refreshes its rows itself. onAttach must set activity before
 * onCreateView builds the rows.
 */
package com.torbedor.waterhelper.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.app.TimePickerDialog;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.backupandrestore.BackupAndRestoreActivity;
import com.torbedor.waterhelper.modules.settings.AlarmSoundSettingActivity;
import com.torbedor.waterhelper.modules.settings.AlarmTimeSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import app.home.listeners.DismissClickListener;
import app.home.listeners.DismissOtherDialogListener;
import app.home.listeners.DismissSettingDialogListener;
import app.home.listeners.SelectSecondRadioListener;
import app.home.listeners.SelectThirdRadioListener;
import app.home.listeners.ReminderModeOffClickListener;
import app.home.listeners.ReminderModeMuteClickListener;
import app.home.listeners.ReminderModeAutoClickListener;
import app.home.listeners.ReminderModeClickListener;
import app.home.listeners.ReminderOptionClickListener;
import app.home.listeners.WakeUpTimeSetListener;
import app.home.listeners.SleepTimeSetListener;
import app.home.listeners.SelectFirstRadioListener;
import app.home.listeners.SelectLastRadioListener;
import app.home.listeners.SettingItem;
import app.home.listeners.UnitPickerConfirmListener;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * The Settings tab (MainActivity's page 2): one row per setting with its current value. A row
 * opens its dialog or screen; the dialogs store the value through their listeners, which then
 * update the row in {@link #items} (found through {@link #itemPositions}) and notify
 * {@link #adapter}.
 */
public final class SettingFragment extends Fragment {
    /**
     * Values of SettingItem.viewType, returned by getItemViewType; onCreateViewHolder inflates the
     * header layout for 0 and the item layout for anything else.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Set by the cast in onAttach, so the fragment only works when MainActivity hosts it.
     */
    public MainActivity activity;
    /** Set by MainActivity when an unlock alert or the drink report opened this tab. */
    public boolean fromUnlockAlert;
    /**
     * Nulled in onDestroyView, while items and adapter stay, so dialogs that are still open can
     * keep updating rows.
     */
    public RecyclerView recyclerView;
    /**
     * Holds headers as well as items in display order, so an item's index counts the headers above
     * it: gender is at 1 because the first header is at 0.
     */
    public final List<SettingItem> items = new ArrayList<>();
    /** Row index of each item type, e.g. "ITEM_TYPE_GENDER" -> 1. */
    public final Map<String, Integer> itemPositions = new HashMap<>();
    /**
     * Created anew in each onCreateView and used by the dialogs and switch rows to redraw a single
     * changed row.
     */
    public RecyclerView.Adapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than MainActivity makes this cast throw ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The rows must exist before the adapter is attached, and they are rebuilt on each view
        // creation, so values stored elsewhere in the meantime show up.
        loadItems();
        recyclerView = view.findViewById(R.id.setting_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SettingAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view reference is dropped here, but the adapter keeps pointing at the rebuilt list
        // on the next onCreateView.
        recyclerView = null;
    }

    /** Builds the rows from the stored settings. */
    private void loadItems() {
        // Both collections are cleared together so that positions recorded by addItem match
        // indexes in the new list.
        items.clear();
        itemPositions.clear();
        addHeader(R.string.setting_header_personal);
        addItem("ITEM_TYPE_GENDER", R.string.setting_gender, getGenderName(), false, false);
        addItem("ITEM_TYPE_WEIGHT", R.string.setting_weight,
                WaterPrefs.INSTANCE.formatWeightWithUnit(activity, WaterPrefs.getUserWeight()), false, false);
        addItem("ITEM_TYPE_DRINK_TARGET", R.string.setting_drink_target,
                WaterPrefs.INSTANCE.formatVolumeWithUnit(activity, WaterPrefs.getDrinkTarget()), false, false);
        // The stored wake-up time is an offset in milliseconds from midnight, so adding it to the
        // start of today gives a clock time to format, e.g. 27000000 gives 07:30.
        addItem("ITEM_TYPE_WAKE_UP_TIME", R.string.setting_wake_up_time,
                TimeUtils.formatTime(TimeUtils.startOfToday() + WaterPrefs.getWakeUpTime()), false, false);
        addItem("ITEM_TYPE_SLEEP_TIME", R.string.setting_sleep_time,
                TimeUtils.formatTime(TimeUtils.startOfToday() + WaterPrefs.getSleepTime()), false, false);
        addItem("ITEM_TYPE_UNIT", R.string.setting_unit, getUnitLabel(), false, false);
        addHeader(R.string.setting_header_reminder);
        addItem("ITEM_TYPE_REMINDER_MODE", R.string.setting_reminder_mode,
                WaterPrefs.INSTANCE.getReminderModeName(activity), false, false);
        // A null content leaves the row's value text empty; these rows lead to another screen
        // instead.
        addItem("ITEM_TYPE_REMINDER_SETTING", R.string.setting_reminder_times, null, false, false);
        addItem("ITEM_TYPE_REMINDER_INTERVAL", R.string.setting_reminder_interval, getIntervalLabel(), false, false);
        addItem("ITEM_TYPE_REMINDER_SOUND", R.string.setting_reminder_sound, null, false, false);
        // Switch rows carry hasSwitch true and start checked from the stored setting.
        addItem("ITEM_TYPE_UNLOCK_ALERT", R.string.setting_unlock_alert, null, true,
                WaterPrefs.isUnlockAlertReminderEnabled());
        addItem("ITEM_TYPE_FURTHER_REMINDER", R.string.setting_further_reminder, null, true,
                WaterPrefs.isFurtherReminderEnabled());
        addHeader(R.string.setting_header_other);
        addItem("ITEM_TYPE_BACKUP_AND_RESTORE", R.string.setting_backup_and_restore, null, false, false);
        addItem("ITEM_TYPE_RATE_US", R.string.setting_rate_us, null, false, false);
    }

    private void addHeader(int titleId) {
        // Headers get no itemPositions entry and only a title, since nothing looks them up by
        // type.
        items.add(new SettingItem(VIEW_TYPE_HEADER, "ITEM_TYPE_HEADER", activity.getString(titleId), null, null, false, false));
    }

    private void addItem(String itemType, int titleId, String content, boolean hasSwitch, boolean checked) {
        // The position is recorded before the add, so it equals the index the new item lands on.
        itemPositions.put(itemType, items.size());
        items.add(new SettingItem(VIEW_TYPE_ITEM, itemType, activity.getString(titleId), null, content, hasSwitch, checked));
    }

    private String getGenderName() {
        // 200 is female and 201 male, as ReminderOptionClickListener stores them.
        return activity.getString(WaterPrefs.INSTANCE.getUserGender() == 201 ? R.string.gender_male : R.string.gender_female);
    }

    /** The weight unit and the volume unit, e.g. "kg, ml". */
    public String getUnitLabel() {
        // Any stored weight unit other than 102 is shown as pounds.
        String weightUnit = activity.getString(WaterPrefs.getWeightUnit() == 102 ? R.string.text_weight_unit_kg : R.string.text_weight_unit_lb);
        return activity.getString(R.string.setting_unit_label, weightUnit, WaterPrefs.INSTANCE.getVolumeUnitName(activity));
    }

    /** The stored reminder interval in minutes, e.g. "60 min". */
    public String getIntervalLabel() {
        // The interval is stored in milliseconds with a default of 3600000, so the label shows
        // 3600000 / 60000 = 60 minutes.
        long interval = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_REMINDER_INTERVAL", 3600000L);
        return activity.getString(R.string.setting_interval_minutes, (int) (interval / 60000L));
    }

    private void onItemClicked(int position) {
        SettingItem item = items.get(position);
        // Dispatch is by the row's type string, not its position, so reordering rows in loadItems
        // does not affect which action runs.
        switch (item.itemType) {
            case "ITEM_TYPE_GENDER":
                new OptionsDialog(activity, 1).show();
                break;
            case "ITEM_TYPE_REMINDER_INTERVAL":
                new OptionsDialog(activity, 2).show();
                break;
            case "ITEM_TYPE_WEIGHT":
                new PickerDialog(activity, true).show();
                break;
            case "ITEM_TYPE_DRINK_TARGET":
                new PickerDialog(activity, false).show();
                break;
            case "ITEM_TYPE_WAKE_UP_TIME": {
                long wakeUpTime = WaterPrefs.getWakeUpTime();
                // Splits the stored offset into picker hours and minutes: 27000000 ms gives
                // 27000000 / 3600000 = 7 hours and 27000000 / 60000 % 60 = 30 minutes.
                new TimePickerDialog(activity, new WakeUpTimeSetListener(this, position), (int) (wakeUpTime / 3600000L),
                        (int) (wakeUpTime / 60000L % 60L), DateFormat.is24HourFormat(activity)).show();
                break;
            }
            case "ITEM_TYPE_SLEEP_TIME": {
                long sleepTime = WaterPrefs.getSleepTime();
                // Same split as the wake-up time, with the listener holding this row's position
                // for its update.
                new TimePickerDialog(activity, new SleepTimeSetListener(this, position), (int) (sleepTime / 3600000L),
                        (int) (sleepTime / 60000L % 60L), DateFormat.is24HourFormat(activity)).show();
                break;
            }
            case "ITEM_TYPE_UNIT":
                new UnitDialog(activity).show();
                break;
            case "ITEM_TYPE_REMINDER_MODE":
                new ReminderModeDialog(activity).show();
                break;
            case "ITEM_TYPE_REMINDER_SETTING":
                activity.startActivity(new Intent(activity, AlarmTimeSettingActivity.class));
                break;
            case "ITEM_TYPE_REMINDER_SOUND":
                activity.startActivity(new Intent(activity, AlarmSoundSettingActivity.class));
                break;
            case "ITEM_TYPE_BACKUP_AND_RESTORE":
                // MainActivity reloads everything on request 100 with RESULT_OK.
                activity.startActivityForResult(new Intent(activity, BackupAndRestoreActivity.class), 100);
                break;
            case "ITEM_TYPE_RATE_US":
                // Rate-us is handled by the host activity's alert rather than by a dialog of this
                // fragment.
                activity.showRateAlert(1);
                break;
            case "ITEM_TYPE_UNLOCK_ALERT":
            case "ITEM_TYPE_FURTHER_REMINDER":
                // Tapping a switch row flips the stored value like the switch itself does, but
                // onSwitchChanged does not redraw, so the row is refreshed here to move the
                // switch.
                onSwitchChanged(position, !item.checked);
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    private void onSwitchChanged(int position, boolean checked) {
        SettingItem item = items.get(position);
        // The item is updated first so a later rebind shows the same state that was just stored.
        item.checked = checked;
        if ("ITEM_TYPE_UNLOCK_ALERT".equals(item.itemType)) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", checked);
            Context context = activity.getApplicationContext();
            context.getContentResolver().notifyChange(
                    Uri.parse("content://" + context.getPackageName() + "/hbmmkv_file_default/MMKV_UNLOCK_ALERT_REMINDER_ENABLE"), null);
        } else {
            // The further-reminder switch goes through WaterPrefs, the same setter
            // TargetAchievedDialog uses.
            WaterPrefs.setFurtherReminderEnabled(checked);
        }
    }

    private static void setupWindow(AppCompatDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the dialog's default window background with a transparent one, so only the
            // layout's own content is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private final class SettingAdapter extends RecyclerView.Adapter<SettingViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type comes from the item, so headers and items interleave in one list.
            return items.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == VIEW_TYPE_HEADER ? R.layout.item_setting_header : R.layout.item_setting;
            return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            SettingItem item = items.get(position);
            holder.title.setText(item.title);
            if (item.viewType == VIEW_TYPE_HEADER) {
                // Header rows are bound for their title only; the item fields are not used for
                // them.
                return;
            }
            // A null subtitle hides the view, so items without one take no space for it.
            holder.subtitle.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
            holder.subtitle.setText(item.subtitle);
            holder.content.setText(item.content);
            // The listener is detached before setChecked, so binding a recycled holder to another
            // row's state does not trigger onSwitchChanged and store a value.
            holder.switchButton.setOnCheckedChangeListener(null);
            holder.switchButton.setVisibility(item.hasSwitchButton ? View.VISIBLE : View.GONE);
            holder.switchButton.setChecked(item.checked);
            holder.switchButton.setOnCheckedChangeListener(holder);
        }
    }

    private final class SettingViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final TextView title;
        final TextView subtitle;
        final TextView content;
        final SwitchCompat switchButton;

        SettingViewHolder(View itemView) {
            super(itemView);
            TextView header = itemView.findViewById(R.id.setting_header_title);
            // Header layouts are told apart by having setting_header_title; item layouts use
            // setting_item_title.
            title = header != null ? header : itemView.findViewById(R.id.setting_item_title);
            subtitle = itemView.findViewById(R.id.setting_item_subtitle);
            content = itemView.findViewById(R.id.setting_item_content);
            switchButton = itemView.findViewById(R.id.setting_item_switch);
            // Only item rows react to taps; header rows have no click listener.
            if (header == null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the holder is no longer bound to an adapter row, for example
            // during removal, and the tap is then ignored.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClicked(position);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same guard as onClick, so a switch change from a detached holder stores nothing.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onSwitchChanged(position, isChecked);
            }
        }
    }

    /**
     * The options dialog: variant 1 asks for the gender (female 200, male 201), any other variant
     * for the reminder interval (30, 45, 60 or 90 minutes). OK goes to ReminderOptionClickListener.
     */
    public final class OptionsDialog extends AppCompatDialog {
        public final int variant;

        public OptionsDialog(Context context, int variant) {
            super(context);
            this.variant = variant;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setting_options);
            setupWindow(this);
            TextView title = findViewById(R.id.setting_option_title);
            RadioButton radio1 = findViewById(R.id.setting_option_radio1);
            RadioButton radio2 = findViewById(R.id.setting_option_radio2);
            RadioButton radio3 = findViewById(R.id.setting_option_radio3);
            RadioButton radio4 = findViewById(R.id.setting_option_radio4);
            // Variant 1 uses two radios for gender; every other variant fills all four with
            // intervals.
            if (variant == 1) {
                title.setText(R.string.setting_gender);
                radio1.setText(R.string.gender_female);
                radio2.setText(R.string.gender_male);
                (WaterPrefs.INSTANCE.getUserGender() == 201 ? radio2 : radio1).setChecked(true);
            } else {
                title.setText(R.string.setting_reminder_interval);
                radio1.setText(getContext().getString(R.string.setting_interval_minutes, 30));
                radio2.setText(getContext().getString(R.string.setting_interval_minutes, 45));
                radio3.setText(getContext().getString(R.string.setting_interval_minutes, 60));
                radio4.setText(getContext().getString(R.string.setting_interval_minutes, 90));
                // Only the interval variant shows the third and fourth radios; the gender variant
                // leaves them as the layout has them.
                radio3.setVisibility(View.VISIBLE);
                radio4.setVisibility(View.VISIBLE);
                long interval = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_REMINDER_INTERVAL", 3600000L);
                // Stored milliseconds map to radios: 1800000 selects 30 minutes, 2700000 selects
                // 45 and 3600000 selects 60, while any other value, 5400000 included, falls
                // through to the 90-minute radio.
                RadioButton checked = interval == 1800000L ? radio1 : interval == 2700000L ? radio2 : interval == 3600000L ? radio3 : radio4;
                checked.setChecked(true);
            }
            radio1.setOnClickListener(new SelectFirstRadioListener(radio1, radio2, radio3, radio4));
            radio2.setOnClickListener(new SelectSecondRadioListener(radio1, radio2, radio3, radio4));
            radio3.setOnClickListener(new SelectThirdRadioListener(radio1, radio2, radio3, radio4));
            radio4.setOnClickListener(new SelectLastRadioListener(radio1, radio2, radio3, radio4));
            // OK gets all four radios and the fragment, so the listener can read the choice and
            // update the gender or interval row.
            findViewById(R.id.setting_option_ok).setOnClickListener(
                    new ReminderOptionClickListener(this, radio1, SettingFragment.this, radio2, radio3, radio4));
            findViewById(R.id.setting_option_cancel).setOnClickListener(new DismissOtherDialogListener(this));
        }
    }

    /** Weight unit (kg 102 / lb 103) and volume unit (ml 104 / fl oz 105). */
    public final class UnitDialog extends AppCompatDialog {
        public UnitDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setting_unit);
            setupWindow(this);
            ((TextView) findViewById(R.id.setting_unit_title)).setText(R.string.setting_unit);
            NumberPickerView weightUnitPicker = findViewById(R.id.setting_unit_weight_picker);
            NumberPickerView volumeUnitPicker = findViewById(R.id.setting_unit_volume_picker);
            weightUnitPicker.setDisplayedValues(new String[]{getContext().getString(R.string.text_weight_unit_kg),
                    getContext().getString(R.string.text_weight_unit_lb)});
            weightUnitPicker.setMinValue(0);
            weightUnitPicker.setMaxValue(1);
            weightUnitPicker.setWrapSelectorWheel(false);
            // Picker index 0 is kg and 1 is lb; any stored unit other than 102 selects lb.
            weightUnitPicker.setValue(WaterPrefs.getWeightUnit() == 102 ? 0 : 1);
            volumeUnitPicker.setDisplayedValues(new String[]{getContext().getString(R.string.ml),
                    getContext().getString(R.string.fl_oz)});
            volumeUnitPicker.setMinValue(0);
            volumeUnitPicker.setMaxValue(1);
            volumeUnitPicker.setWrapSelectorWheel(false);
            // Index 0 is ml for unit 104; any other stored unit selects fl oz.
            volumeUnitPicker.setValue(WaterPrefs.INSTANCE.getVolumeUnit() == 104 ? 0 : 1);
            findViewById(R.id.setting_unit_ok).setOnClickListener(
                    new UnitPickerConfirmListener(weightUnitPicker, volumeUnitPicker, SettingFragment.this, this));
            findViewById(R.id.setting_unit_cancel).setOnClickListener(new DismissClickListener(this));
        }
    }

    /** Off 300, mute 301, auto 302; the chosen option is styled by setOptionStyles. */
    public final class ReminderModeDialog extends AppCompatDialog {
        public int mode;
        private TextView offOption;
        private TextView muteOption;
        private TextView autoOption;

        public ReminderModeDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_reminder_mode);
            setupWindow(this);
            offOption = findViewById(R.id.reminder_mode_off);
            muteOption = findViewById(R.id.reminder_mode_mute);
            autoOption = findViewById(R.id.reminder_mode_auto);
            // The listeners are built before being set so that the same instances can also
            // preselect the stored mode below.
            View.OnClickListener offListener = new ReminderModeOffClickListener(this);
            View.OnClickListener muteListener = new ReminderModeMuteClickListener(this);
            View.OnClickListener autoListener = new ReminderModeAutoClickListener(this);
            offOption.setOnClickListener(offListener);
            muteOption.setOnClickListener(muteListener);
            autoOption.setOnClickListener(autoListener);
            // The stored mode starts selected.
            int current = WaterPrefs.getReminderMode();
            (current == 300 ? offListener : current == 301 ? muteListener : autoListener).onClick(null);
            // OK receives the fragment so the chosen mode can be written back into its row.
            findViewById(R.id.reminder_mode_ok).setOnClickListener(new ReminderModeClickListener(this, SettingFragment.this));
            findViewById(R.id.reminder_mode_close).setOnClickListener(new DismissSettingDialogListener(this));
        }

        /** Text colour and background of the top, middle and bottom options. */
        public void setOptionStyles(int topColor, int topBackground, int middleColor, int middleBackground,
                                    int bottomColor, int bottomBackground) {
            // Each option takes a colour resource and a background resource, so a caller passes
            // resource ids rather than colour values.
            offOption.setTextColor(ContextCompat.getColor(getContext(), topColor));
            offOption.setBackgroundResource(topBackground);
            muteOption.setTextColor(ContextCompat.getColor(getContext(), middleColor));
            muteOption.setBackgroundResource(middleBackground);
            autoOption.setTextColor(ContextCompat.getColor(getContext(), bottomColor));
            autoOption.setBackgroundResource(bottomBackground);
        }
    }

    /**
     * One number picker: the weight (1..400 kg or 1..880 lb, stored in kg, then the drink target
     * is worked out again) or the drink target (500..7000 ml in steps of 10, or 17..237 fl oz,
     * stored in ml).
     */
    public final class PickerDialog extends AppCompatDialog implements View.OnClickListener {
        /**
         * True for the weight picker, false for the drink target picker; chosen by onItemClicked.
         */
        public final boolean weight;
        private NumberPickerView picker;
        /**
         * With step, maps a picker index to a value: value = firstValue + index * step.
         */
        private int firstValue;
        private int step;

        public PickerDialog(Context context, boolean weight) {
            super(context);
            this.weight = weight;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setting_picker);
            setupWindow(this);
            picker = findViewById(R.id.setting_picker);
            TextView title = findViewById(R.id.setting_picker_title);
            TextView unit = findViewById(R.id.setting_picker_unit);
            int lastValue;
            int current;
            if (weight) {
                title.setText(R.string.setting_weight);
                step = 1;
                firstValue = 1;
                if (WaterPrefs.getWeightUnit() == 102) {
                    unit.setText(R.string.text_weight_unit_kg);
                    lastValue = 400;
                    // Weight is stored in kg, so the kg picker starts at the rounded stored value
                    // and the lb picker at its conversion.
                    current = Math.round(WaterPrefs.getUserWeight());
                } else {
                    unit.setText(R.string.text_weight_unit_lb);
                    lastValue = 880;
                    current = WaterPrefs.toPounds(WaterPrefs.getUserWeight());
                }
            } else {
                title.setText(R.string.setting_drink_target);
                unit.setText(WaterPrefs.INSTANCE.getVolumeUnitName(getContext()));
                if (WaterPrefs.INSTANCE.getVolumeUnit() == 104) {
                    step = 10;
                    firstValue = 500;
                    lastValue = 7000;
                    // In ml mode the stored target is used as is; in fl oz mode it is converted
                    // for display first.
                    current = Math.round(WaterPrefs.getDrinkTarget());
                } else {
                    step = 1;
                    firstValue = 17;
                    lastValue = 237;
                    current = Math.round(WaterPrefs.INSTANCE.toDisplayVolume(WaterPrefs.getDrinkTarget()));
                }
            }
            // Number of entries, e.g. (7000 - 500) / 10 + 1 = 651 for ml, 400 for kg and 880 for
            // lb.
            int count = (lastValue - firstValue) / step + 1;
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                // Each entry shows its value, e.g. index 3 in ml mode shows 500 + 3 * 10 = 530.
                values[i] = String.valueOf(firstValue + i * step);
            }
            picker.setDisplayedValues(values);
            picker.setMinValue(0);
            picker.setMaxValue(count - 1);
            picker.setWrapSelectorWheel(false);
            // Converts the current value to the nearest index and clamps it into range: 2005 ml
            // gives round(1505 / 10) = 151, shown as 2010, and a stored value below firstValue
            // gives index 0.
            picker.setValue(Math.max(0, Math.min(count - 1, Math.round((current - firstValue) / (float) step))));
            findViewById(R.id.setting_picker_ok).setOnClickListener(this);
            findViewById(R.id.setting_picker_cancel).setOnClickListener(new PickerDismissListener(this));
        }

        @Override
        public void onClick(View v) {
            // The inverse of the index mapping, e.g. index 151 in ml mode gives 2010.
            int value = firstValue + picker.getValue() * step;
            if (weight) {
                // Pounds are converted to kilograms before storing, e.g. 154 lb / 2.2046225 is
                // about 69.85 kg.
                WaterPrefs.setUserWeight(WaterPrefs.getWeightUnit() == 102 ? value : value / 2.2046225f);
                // The target is recomputed from the new weight, so both the weight row here and
                // the target row below are refreshed.
                WaterPrefs.setDrinkTarget(WaterPrefs.computeDrinkTarget());
                // loadItems always adds the weight row, so the lookup has an entry to unbox.
                int weightPosition = itemPositions.get("ITEM_TYPE_WEIGHT");
                items.get(weightPosition).content = WaterPrefs.INSTANCE.formatWeightWithUnit(activity, WaterPrefs.getUserWeight());
                adapter.notifyItemChanged(weightPosition);
            } else {
                // fl oz values are converted back to ml, since the target is always stored in ml.
                WaterPrefs.setDrinkTarget(WaterPrefs.INSTANCE.getVolumeUnit() == 104 ? value : WaterPrefs.INSTANCE.toMilliliters(value));
            }
            // Shared by both branches, since either one may change the stored target.
            int targetPosition = itemPositions.get("ITEM_TYPE_DRINK_TARGET");
            items.get(targetPosition).content = WaterPrefs.INSTANCE.formatVolumeWithUnit(activity, WaterPrefs.getDrinkTarget());
            adapter.notifyItemChanged(targetPosition);
            dismiss();
        }
    }

    /**
     * Closes the picker dialog on cancel without storing anything.
     */
    private static final class PickerDismissListener implements View.OnClickListener {
        private final AppCompatDialog dialog;

        PickerDismissListener(AppCompatDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
