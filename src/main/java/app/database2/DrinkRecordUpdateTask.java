/*
 * Writes the given column values into the DrinkRecords rows whose DrinkTime equals recordTime. It
 * then signals a change on DrinkDataProvider.CONTENT_URI and posts DrinkUpdateNotifier to the main
 * handler so listeners receive code 102.
 */
package app.database2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.torbedor.waterhelper.modules.water.data.DrinkDataProvider;

import core.framework.app.AppHolder;

public final class DrinkRecordUpdateTask implements Runnable {
    public final ContentValues values;
    public final long recordTime;

    @Override
    public final void run() {
        // Rows are matched by DrinkTime rather than Id, so every record with that exact timestamp
        // is changed.
        DrinkDataManager.database.update("DrinkRecords", values, "DrinkTime = ?", new String[]{String.valueOf(recordTime)});
        Context context = AppHolder.INSTANCE.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(DrinkDataProvider.CONTENT_URI, null);
        DrinkDataManager.mainHandler.post(DrinkUpdateNotifier.instance);
    }

    public DrinkRecordUpdateTask(ContentValues values, long recordTime) {
        this.values = values;
        this.recordTime = recordTime;
    }
}
