/*
 * Confirms an edit in the record edit alert. It applies the chosen fraction of a full serving and
 * the edited time to the DrinkRecord. When the time changed, it re-sorts the fragment's list and
 * notifies the RecyclerView adapter. It logs analytics, posts a database update keyed by the old
 * timestamp, then refreshes progress, history, the reminder alarm and listeners, and closes the
 * alert. A time later than now makes the click do nothing.
 */
package app.home.listeners;

import android.content.ContentValues;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.remind.RemindManager;
import app.database2.DrinkDataManager;
import app.database2.DrinkRecordUpdateTask;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordEditListener implements View.OnClickListener {
    public final HomeFragment.RecordEditAlert recordEditAlert;
    public final DrinkRecord drinkRecord;
    /**
     * The base volume from which the quarter options are computed.
     */
    public final float fullVolume;
    public final HomeFragment fragment;

    public DrinkRecordEditListener(HomeFragment.RecordEditAlert recordEditAlert, DrinkRecord drinkRecord, float fullVolume, HomeFragment homeFragment) {
        this.recordEditAlert = recordEditAlert;
        this.drinkRecord = drinkRecord;
        this.fullVolume = fullVolume;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A future time is rejected silently, and the alert stays open.
        if (this.recordEditAlert.recordTime <= System.currentTimeMillis()) {
            // Captured before the timestamp may change, because the database update finds the row
            // by this old value.
            long oldTimestamp = this.drinkRecord.timestamp;
            this.drinkRecord.getCupVolume();
            this.drinkRecord.isCupCustom();
            String intake = null;
            MainActivity activity = null;
            // Options 1 to 3 give quarters; any other value, including 4, gives the whole amount.
            // Example with fullVolume 400: 1→100, 2→200, 3→300, otherwise 400.
            int option = this.recordEditAlert.selectedOption;
            if (option == 1) {
                this.drinkRecord.volume = this.fullVolume / 4.0f;
                // Exact float comparison with the alert's original volume; the same volume records
                // no event.
                if (this.recordEditAlert.recordVolume != this.drinkRecord.volume) {
                    activity = this.fragment.activity;
                    if (activity != null) {
                        intake = "1/4";
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
            } else if (option == 2) {
                this.drinkRecord.volume = this.fullVolume / 2.0f;
                if (this.recordEditAlert.recordVolume != this.drinkRecord.volume) {
                    activity = this.fragment.activity;
                    if (activity != null) {
                        intake = "2/4";
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
            } else if (option == 3) {
                // Example: 400 / 4 * 3 = 300.
                this.drinkRecord.volume = this.fullVolume / 4.0f * 3;
                if (this.recordEditAlert.recordVolume != this.drinkRecord.volume) {
                    activity = this.fragment.activity;
                    if (activity != null) {
                        intake = "3/4";
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
            } else {
                this.drinkRecord.volume = this.fullVolume;
                if (this.recordEditAlert.recordVolume != this.drinkRecord.volume) {
                    activity = this.fragment.activity;
                    if (activity != null) {
                        intake = "4/4";
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
            }
            // only a changed intake is reported
            if (intake != null) {
                // activity is non-null here because intake is set only after the activity check
                // passed.
                Intrinsics.checkNotNullParameter(activity, "context");
                Intrinsics.checkNotNullParameter("home_records_modified", "eventId");
                Intrinsics.checkNotNullParameter("intake", "eventKey");
                Intrinsics.checkNotNullParameter(intake, "eventValue");
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("intake", intake);
                MobclickAgent.onEvent(activity, "home_records_modified", eventMap);
            }
            // The time is unchanged, so the order is unchanged and only the row at recordPosition
            // is redrawn.
            if (this.drinkRecord.timestamp == this.recordEditAlert.recordTime) {
                RecyclerView recyclerView = this.fragment.recyclerView;
                Intrinsics.checkNotNull(recyclerView);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyItemChanged(this.recordEditAlert.recordPosition);
            } else {
                // Timestamps of every record except the edited one, used to avoid a collision.
                ArrayList<Long> otherTimes = new ArrayList<>();
                for (DrinkRecord record : this.fragment.drinkRecords) {
                    if (record != this.drinkRecord) {
                        otherTimes.add(Long.valueOf(record.timestamp));
                    }
                }
                // keep the edited time unique among the records
                while (otherTimes.contains(this.recordEditAlert.recordTime)) {
                    // Example: the edited time is 1000 and others hold 1000 and 1001, so the time
                    // becomes 1002.
                    this.recordEditAlert.recordTime++;
                }
                this.drinkRecord.timestamp = this.recordEditAlert.recordTime;
                // The first entry is taken out before sorting and put back at index 0 afterwards,
                // so it keeps the top position whatever its time; remove(0) throws on an empty
                // list.
                DrinkRecord removed = this.fragment.drinkRecords.remove(0);
                Intrinsics.checkNotNullExpressionValue(removed, "drinkRecordDataList.removeAt(0)");
                DrinkRecord firstRecord = removed;
                Collections.sort(this.fragment.drinkRecords, DrinkRecordTimeComparator.INSTANCE);
                this.fragment.drinkRecords.add(0, firstRecord);
                // The edited record's position after the sort.
                int indexOf = this.fragment.drinkRecords.indexOf(this.drinkRecord);
                // The adapter gets a move only when the position actually changed.
                if (indexOf != this.recordEditAlert.recordPosition) {
                    RecyclerView recyclerView = this.fragment.recyclerView;
                    Intrinsics.checkNotNull(recyclerView);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyItemMoved(this.recordEditAlert.recordPosition, indexOf);
                }
                // When the record lands last at index 2 or later, the row before it is also
                // rebound with payload 1. Example: size 5, index 4 → rows 3 and 4 are refreshed.
                if (indexOf >= 2 && indexOf == this.fragment.drinkRecords.size() - 1) {
                    RecyclerView recyclerView = this.fragment.recyclerView;
                    Intrinsics.checkNotNull(recyclerView);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyItemChanged(indexOf - 1, 1);
                }
                RecyclerView recyclerView = this.fragment.recyclerView;
                Intrinsics.checkNotNull(recyclerView);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                // Payload 1 asks for a partial rebind of the edited row.
                adapter.notifyItemChanged(indexOf, 1);
                MainActivity mainActivity = this.fragment.activity;
                if (mainActivity != null) {
                    Intrinsics.checkNotNullParameter(mainActivity, "context");
                    Intrinsics.checkNotNullParameter("record_edit_intaketime_changed", "eventId");
                    MobclickAgent.onEvent(mainActivity, "record_edit_intaketime_changed");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            DrinkDataManager dataManager = DrinkDataManager.INSTANCE;
            ContentValues contentValues = new ContentValues();
            // The new timestamp and volume, plus the unchanged cup data, form the full row update.
            contentValues.put("DrinkTime", Long.valueOf(this.drinkRecord.timestamp));
            contentValues.put("DrinkVolume", Float.valueOf(this.drinkRecord.volume));
            contentValues.put("CupVolume", Float.valueOf(this.drinkRecord.getCupVolume()));
            contentValues.put("IsCustomizeVolume", Integer.valueOf(this.drinkRecord.isCupCustom() ? 1 : 0));
            // Posted to DrinkDataManager.handler, so the write runs there rather than inside this
            // click; oldTimestamp selects the row.
            DrinkDataManager.handler.post(new DrinkRecordUpdateTask(contentValues, oldTimestamp));
            // The UI refresh steps run after the update is posted and do not wait for it.
            this.fragment.updateProgress(true);
            dataManager.loadHistory(new DrinkDaysTextUpdater(this.fragment), null);
            RemindManager.updateRemindAlarm();
            this.fragment.notifyRecordChanged(1);
            // Closing the alert comes last, after every refresh has been started.
            this.recordEditAlert.dismiss();
        }
    }
}
