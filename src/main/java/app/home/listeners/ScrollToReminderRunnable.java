/*
 * Smooth-scrolls the settings list to the row registered under ITEM_TYPE_REMINDER_SETTING. As a
 * Runnable, it can be posted to run later.
 */
package app.home.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToReminderRunnable
implements Runnable {
    public final SettingFragment fragment;

    public ScrollToReminderRunnable(SettingFragment object) {
        this.fragment = object;
    }

    @Override
    public final void run() {
        SettingFragment settingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingFragment, (String)"this$0");
        RecyclerView recyclerView = settingFragment.recyclerView;
        Intrinsics.checkNotNull((Object)recyclerView);
        Object object = settingFragment.itemPositions.get("ITEM_TYPE_REMINDER_SETTING");
        // checkNotNull throws if the list view is null or if that key was never registered in
        // itemPositions.
        Intrinsics.checkNotNull(object);
        recyclerView.smoothScrollToPosition(((Number)object).intValue());
    }
}
