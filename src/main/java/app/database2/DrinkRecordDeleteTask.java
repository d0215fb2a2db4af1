/*
 * Deletes one DrinkRecords row by Id and signals a change on DrinkDataProvider.CONTENT_URI. It
 * then posts DrinkDeleteNotifier to the main handler so listeners receive code 103.
 */
package app.database2;

import android.content.ContentResolver;
import android.content.Context;

import com.torbedor.waterhelper.modules.water.data.DrinkDataProvider;

import core.framework.app.AppHolder;

public final class DrinkRecordDeleteTask implements Runnable {
    public final long recordId;

    @Override
    public final void run() {
        // An Id with no row deletes nothing, yet the change signal and listener notice still go
        // out.
        DrinkDataManager.database.delete("DrinkRecords", "Id = ?", new String[]{String.valueOf(recordId)});
        Context context = AppHolder.INSTANCE.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(DrinkDataProvider.CONTENT_URI, null);
        DrinkDataManager.mainHandler.post(DrinkDeleteNotifier.instance);
    }

    public DrinkRecordDeleteTask(long recordId) {
        this.recordId = recordId;
    }
}
