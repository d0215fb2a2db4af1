package app.water.core.modules.target;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.CheckBox;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;

import app.BaseDialog;
import app.alarm.animation.WaterPrefs;

/**
 * Shown once today's target is reached: asks whether to keep reminding today. OK stores the
 * answer (the further-reminder setting) and that the question was answered, so later punch-ins
 * don't ask again.
 */
public final class TargetAchievedDialog extends BaseDialog {

    public TargetAchievedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_target_achieved);
        CheckBox furtherRemind = findViewById(R.id.target_achieved_further_remind);
        // Starts from the stored setting, so OK without touching the box keeps it as it was.
        furtherRemind.setChecked(WaterPrefs.isFurtherReminderEnabled());
        findViewById(R.id.target_achieved_ok).setOnClickListener(view -> {
            WaterPrefs.setFurtherReminderEnabled(furtherRemind.isChecked());
            // Only OK sets this flag; closing the dialog any other way leaves it unset.
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_HAS_CHECKED_FURTHER_REMIND", true);
            dismiss();
        });
        if (getWindow() != null) {
            // A BitmapDrawable without a bitmap draws nothing, so only the layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
