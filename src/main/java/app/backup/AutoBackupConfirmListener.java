/*
 * Turns automatic backup on when the alert's confirm button is clicked. It passes the auto-backup
 * key and true to AnalyticsHelper.putMmkvBoolean, then calls AnalyticsHelper.notifyChange with the
 * store path and that key. If the alert holds an account, it writes that account into the same
 * multi-process MMKV store and sends a second notifyChange for the account key. Finally it
 * dismisses the alert and logs an analytics event.
 */
package app.backup;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.torbedor.waterhelper.modules.backupandrestore.AutoBackupDescAlert;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;

public final class AutoBackupConfirmListener implements View.OnClickListener {
    public final AutoBackupDescAlert alert;

    public AutoBackupConfirmListener(AutoBackupDescAlert autoBackupDescAlert) {
        this.alert = autoBackupDescAlert;
    }

    @Override
    public final void onClick(View v) {
        // touching the class makes sure its executor has been created
        BackgroundExecutor backgroundExecutor = BackgroundExecutor.instance;
        AnalyticsHelper.putMmkvBoolean("MMKV_KEY_AUTO_BACKUP_ENABLED", "key", "hbmmkv_file_default", 2,
                "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_KEY_AUTO_BACKUP_ENABLED", true);
        AppHolder.Companion appHolder = AppHolder.appContext;
        Context context = AnalyticsHelper.requireContext(appHolder, "context", "MMKV_KEY_AUTO_BACKUP_ENABLED", "key");
        ContentResolver contentResolver = context.getContentResolver();
        AnalyticsHelper.notifyChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_KEY_AUTO_BACKUP_ENABLED",
                contentResolver, null);
        Account account = alert.account;
        if (account != null) {
            // The account is stored as one string, the name and the type joined by a comma and a
            // space, e.g. name "u" and type "t" give "u, t". With no account, only the auto-backup
            // flag is written.
            String accountInfo = account.name + ", " + account.type;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            mmkv.putString("MMKV_KEY_ACCOUNT_INFO", accountInfo);
            Context accountContext = appHolder.getContext();
            ContentResolver accountResolver = accountContext.getContentResolver();
            AnalyticsHelper.notifyChange(accountContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_KEY_ACCOUNT_INFO",
                    accountResolver, null);
        }
        // The alert's context is read after dismiss, so the event is logged with the same context
        // the alert used.
        alert.dismiss();
        Context alertContext = alert.getContext();
        MobclickAgent.onEvent(alertContext, "automatic_backup_alert_set");
    }
}
