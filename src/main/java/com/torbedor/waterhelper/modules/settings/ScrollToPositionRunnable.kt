package com.torbedor.waterhelper.modules.settings

/**
 * Posted on the reminder list so the smooth scroll starts after the pending adapter changes are
 * laid out.
 */
class ScrollToPositionRunnable(val activity: AlarmTimeSettingActivity, val position: Int) : Runnable {

    override fun run() {
        // Does nothing when recyclerView is null.
        activity.recyclerView?.smoothScrollToPosition(position)
    }
}
