/*
 * Rebuilds the home fragment's record list from freshly loaded drink records, like the
 * non-scrolling callback. The difference is that it forwards a scroll flag to refreshProgress and
 * then starts any refresh that was requested while the load was in flight. The fragment's
 * drinkRecords, recyclerView, lastRefreshTime, pendingRefresh and mainHandler are all shared with
 * the fragment and changed here.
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

public final class ScrollingRecordsLoadCallback implements DrinkDataManager.RecordsListener {
    public final HomeFragment fragment;

    /**
     * This flag is passed straight to refreshProgress after the list has been rebuilt.
     */
    public final boolean scrollAfterLoad;

    public ScrollingRecordsLoadCallback(HomeFragment homeFragment, boolean z) {
        this.fragment = homeFragment;
        this.scrollAfterLoad = z;
    }

    @Override
    public void onRecordsLoaded(List<DrinkRecord> list) {
        Intrinsics.checkNotNullParameter(list, "drinkRecords");
        // Without a RecyclerView, nothing runs, including the pending-refresh check, so
        // pendingRefresh stays set.
        if (this.fragment.recyclerView != null) {
            this.fragment.drinkRecords.clear();
            ArrayList<DrinkRecord> records = this.fragment.drinkRecords;
            long nextRemindTime = RemindManager.getNextRemindTime();
            float capacity = this.fragment.currentCup.capacity;
            // Index 0 is the synthetic next-reminder entry with the current cup's capacity; the
            // loaded records follow it.
            records.add(new DrinkRecord(nextRemindTime, capacity, capacity, this.fragment.currentCup.isCustom));
            this.fragment.drinkRecords.addAll(list);
            this.fragment.refreshProgress(this.scrollAfterLoad);
            RecyclerView recyclerView = this.fragment.recyclerView;
            Intrinsics.checkNotNull(recyclerView);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Intrinsics.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
            this.fragment.lastRefreshTime = System.currentTimeMillis();
            HomeFragment homeFragment = this.fragment;
            // The flag is cleared before posting, so one pending request causes exactly one
            // follow-up refresh. The refresh runs later on the main handler, not inside this
            // callback.
            if (homeFragment.pendingRefresh) {
                homeFragment.pendingRefresh = false;
                homeFragment.mainHandler.post(new HomeRefreshRunnable(homeFragment));
            }
        }
    }
}
