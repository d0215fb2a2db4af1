// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics.MobclickAgent).
// Nothing is sent anywhere: each event is written to the Android log (tag "MobclickAgent") and
// kept in recordedEvents, which tests may read and clear.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    /** One recorded onEvent call: its id, its label (null if none) and its attributes. */
    public static final class Event {
        public final String eventId;
        public final String label;
        public final Map<String, String> attributes;

        Event(String eventId, String label, Map<String, String> attributes) {
            this.eventId = eventId;
            this.label = label;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return eventId + (label != null ? " " + label : "") + (attributes.isEmpty() ? "" : " " + attributes);
        }
    }

    /** Every event in the order it was sent, from any thread. */
    public static final List<Event> recordedEvents = Collections.synchronizedList(new ArrayList<>());

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "page collection mode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event(eventId, null, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Map<String, String> attributes = map == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(map));
        record(new Event(eventId, null, attributes));
    }

    private static void record(Event event) {
        recordedEvents.add(event);
        Log.i(TAG, event.toString());
    }
}
