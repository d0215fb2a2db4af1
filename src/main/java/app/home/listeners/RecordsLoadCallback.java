/*
 * Rebuilds the home fragment's record list from freshly loaded drink records, refreshes progress
 * without scrolling, redraws the whole list and stamps lastRefreshTime.
 */
package app.home.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.remind.RemindManager;
import app.database2.DrinkDataManager;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecordsLoadCallback implements DrinkDataManager.RecordsListener {
    public final HomeFragment fragment;

    public RecordsLoadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onRecordsLoaded(List<DrinkRecord> list) {
        Intrinsics.checkNotNullParameter(list, "drinkRecords");
        // Without a RecyclerView, the loaded records are dropped and lastRefreshTime is left
        // unchanged.
        if (this.fragment.recyclerView != null) {
            this.fragment.drinkRecords.clear();
            ArrayList<DrinkRecord> records = this.fragment.drinkRecords;
            long nextRemindTime = RemindManager.getNextRemindTime();
            float capacity = this.fragment.currentCup.capacity;
            // Index 0 always holds a synthetic entry: the next reminder time plus the current
            // cup's capacity, given twice, and its custom flag. The loaded records follow from
            // index 1.
            records.add(new DrinkRecord(nextRemindTime, capacity, capacity, this.fragment.currentCup.isCustom));
            this.fragment.drinkRecords.addAll(list);
            // Progress is recomputed from the rebuilt list before the adapter is told the data
            // changed.
            this.fragment.refreshProgress(false);
            RecyclerView recyclerView = this.fragment.recyclerView;
            Intrinsics.checkNotNull(recyclerView);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Intrinsics.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
            this.fragment.lastRefreshTime = System.currentTimeMillis();
        }
    }
}
