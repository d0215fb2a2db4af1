/*
 * Deletes the drink record at a list position. It closes the record popup, queues the database
 * delete on DrinkDataManager's handler and removes the row from the list and the adapter. It then
 * refreshes the progress, today's records and the reminders, and logs an event.
 */
package app.home.listeners;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import app.database2.DrinkDataManager;
import app.database2.DrinkRecordDeleteTask;
import app.remind.RemindManager;
import kotlin.jvm.internal.Intrinsics;

public final class RecordDeleteClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int position;

    public RecordDeleteClickListener(HomeFragment homeFragment, int i) {
        this.fragment = homeFragment;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        int position = this.position;
        PopupWindow popupWindow = fragment.recordPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
            fragment.recordPopup = null;
        }
        // The record is read before removal so its id is still available; a position outside the
        // list throws here.
        DrinkRecord record = (DrinkRecord) fragment.drinkRecords.get(position);
        Intrinsics.checkNotNullExpressionValue(record, "drinkRecordDataList[position]");
        DrinkDataManager dataManager = DrinkDataManager.INSTANCE;
        long recordId = record.id;
        // The delete runs later on the handler's looper, so the list and the adapter change before
        // the database does.
        DrinkDataManager.handler.post(new DrinkRecordDeleteTask(recordId));
        fragment.drinkRecords.remove(position);
        RecyclerView recyclerView = fragment.recyclerView;
        Intrinsics.checkNotNull(recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Intrinsics.checkNotNull(adapter);
        adapter.notifyItemRemoved(position);
        RecyclerView recyclerView1 = fragment.recyclerView;
        Intrinsics.checkNotNull(recyclerView1);
        RecyclerView.Adapter adapter1 = recyclerView1.getAdapter();
        Intrinsics.checkNotNull(adapter1);
        // Payload 1 asks the adapter to rebind the row above the removed one.
        adapter1.notifyItemChanged(position - 1, Integer.valueOf(1));
        fragment.refreshProgress(true);
        // Today's records are reloaded from the data manager, and RecordsLoadCallback receives the
        // result.
        dataManager.loadTodayRecords(new RecordsLoadCallback(fragment), null);
        RemindManager.refreshReminders();
        fragment.notifyRecordChanged(1);
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        AnalyticsHelper.logEvent(activity, "context", "record_delete_clicked", "eventId", activity, "record_delete_clicked");
    }
}
