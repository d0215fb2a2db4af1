package com.calvidex.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.remind.RemindCallback;
import app.remind.RemindManager;
import app.remind.RemindStrategy;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles reminder alarm broadcasts without reading the intent's contents. It acts only when
 * RemindManager holds a strategy whose shouldRemind() returns true. In that case it registers a
 * RemindCallback with trigger type "REMIND_TRIGGER_TYPE_ALARM" and schedules the next alarm.
 * Otherwise this receiver schedules no further alarm.
 */
public final class RemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        RemindManager manager = RemindManager.INSTANCE;
        RemindStrategy strategy = RemindManager.remindStrategy;
        if (strategy != null) {
            Intrinsics.checkNotNull(strategy);
            if (strategy.shouldRemind()) {
                // The strategy is read again from RemindManager before the callback is added.
                strategy = RemindManager.remindStrategy;

                Intrinsics.checkNotNull(strategy);
                strategy.addCallback("REMIND_TRIGGER_TYPE_ALARM", (RemindCallback) (new RemindCallback()));
                RemindManager.scheduleRemindAlarm();
            }
        }
    }
}
