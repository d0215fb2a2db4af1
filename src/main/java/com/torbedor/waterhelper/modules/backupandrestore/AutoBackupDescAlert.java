/*
 * Shows a dialog describing automatic backup that neither the back key nor an outside touch can
 * dismiss, and wires its confirm and cancel buttons to listeners that each receive the dialog. It
 * records in a multi-process MMKV store that the dialog has been shown, which
 * isAutoBackupAlertShown reads back, and onCreate also sends an analytics event.
 */
package com.torbedor.waterhelper.modules.backupandrestore;

import android.accounts.Account;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.torbedor.waterhelper.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.backup.AutoBackupConfirmListener;
import app.backup.AutoBackupDismissListener;

import kotlin.jvm.internal.Intrinsics;

public final class AutoBackupDescAlert extends AlertDialog {
    public static final int DEFAULT_FLAG = 0;
    public final Account account;

    public AutoBackupDescAlert(Context context, Account account) {
        super(context);
        this.account = account;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static final boolean isAutoBackupAlertShown() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Returns false until some instance's onCreate has written the flag.
        return mmkv.getBoolean("MMKV_KEY_HAS_AUTO_BACKUP_ALERT_SHOWN", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_auto_backup_desc);
        View findViewById = findViewById(R.id.btnConfirm);
        // Throws at once if the layout lacks the button, instead of failing later on a null view.
        Intrinsics.checkNotNull(findViewById);
        findViewById.setOnClickListener(new AutoBackupConfirmListener(this));
        View findViewById2 = findViewById(R.id.btnCancel);
        Intrinsics.checkNotNull(findViewById2);
        findViewById2.setOnClickListener(new AutoBackupDismissListener(this));
        Window window = getWindow();
        if (window != null) {
            // A BitmapDrawable with no bitmap draws nothing, so it replaces the window's default
            // dialog background.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        // Uses the same store ID and mode as the reader above. The flag is set while the content
        // is built, before the user taps either button.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putBoolean("MMKV_KEY_HAS_AUTO_BACKUP_ALERT_SHOWN", true);
        Context context = getContext();
        MobclickAgent.onEvent(context, "automatic_backup_alert_show");
    }
}
