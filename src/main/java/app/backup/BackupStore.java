package app.backup;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.data.ProviderCaller;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;

/**
 * The backup copy the app keeps: the drink database and the alarm database, copied into
 * files/backup. Both calls do file work, so they run on {@link BackgroundExecutor}; each returns
 * whether it succeeded. Used by the backup screen and by the guide's restore.
 */
public final class BackupStore {
    /**
     * Order matters: index 0 must stay the drink database, since hasBackup checks only that entry.
     */
    private static final String[] DATABASES = {"DrinkData.db", "Alarm.db"};

    private BackupStore() {
    }

    public static File backupDir(Context context) {
        return new File(context.getFilesDir(), "backup");
    }

    /** Whether a backup of the drink records exists. */
    public static boolean hasBackup(Context context) {
        // A missing alarm copy does not block restore; only the drink copy counts.
        return new File(backupDir(context), DATABASES[0]).isFile();
    }

    /** Copies each database that exists into the backup folder. */
    public static boolean backup(Context context) {
        // Opening the drink database makes sure its file exists.
        DrinkDataManager.database.getReadableDatabase();
        File dir = backupDir(context);
        // An existing folder is reused; if it cannot be made, nothing is copied and false is
        // returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            // An IOException partway leaves the earlier files already replaced, and the result is
            // false.
            for (String name : DATABASES) {
                File source = context.getDatabasePath(name);
                // A database never created is skipped, so an older copy of it stays in the folder.
                if (source.isFile()) {
                    copyAndReplace(source, new File(dir, name));
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts the backup copies in place of the databases, then opens both again: a new drink
     * database helper, and the alarm provider rebuilds its own.
     */
    public static boolean restore(Context context) {
        if (!hasBackup(context)) {
            return false;
        }
        File dir = backupDir(context);
        try {
            for (String name : DATABASES) {
                File copy = new File(dir, name);
                if (copy.isFile()) {
                    copyAndReplace(copy, context.getDatabasePath(name));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Set only after the copies are in place, so later tasks open the restored file.
        DrinkDataManager.database = new WaterDatabaseHelper(context.getApplicationContext());
        ProviderCaller.INSTANCE.call(context, AlarmDataProvider.alarmUri, "METHOD_UPDATE_ALARMS_DB_HELPER", null, null);
        return true;
    }

    /**
     * Writes a temporary file beside the target and renames it over the target, so a helper that
     * still has the old file open keeps reading the old file.
     */
    private static void copyAndReplace(File source, File target) throws IOException {
        // Example: Alarm.db is written as Alarm.db.tmp in the same folder, so the rename stays on
        // one file system.
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            // The last read may fill only part of the buffer, so only the bytes read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // On failure the .tmp file is left beside the target.
        if (!temp.renameTo(target)) {
            throw new IOException("rename failed: " + temp);
        }
    }
}
