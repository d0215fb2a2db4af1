/*
 * Orders DrinkRecord objects by timestamp, larger timestamps first, through one shared stateless
 * INSTANCE.
 */
package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import java.util.Comparator;

public final class DrinkRecordTimeComparator implements Comparator {

    public static final DrinkRecordTimeComparator INSTANCE = new DrinkRecordTimeComparator();

    @Override
    public final int compare(Object first, Object second) {
        DrinkRecord drinkRecord = (DrinkRecord) first;
        // Returns second minus first: timestamps 100 and 200 give 100, which is positive, so the
        // record stamped 200 sorts ahead.
        return (int) (((DrinkRecord) second).timestamp - drinkRecord.timestamp);
    }
}
