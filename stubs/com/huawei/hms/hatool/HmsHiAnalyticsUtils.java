// Stand-in for Huawei's HiAnalytics kit (com.huawei.hms.hatool.HmsHiAnalyticsUtils): records the collector it is
// set up with, the events it is given and how many reports were asked; sends nothing.
package com.huawei.hms.hatool;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class HmsHiAnalyticsUtils {
    private static final List<Event> EVENTS = new ArrayList<>();
    private static volatile String collectUrl;
    private static volatile int reports;

    private HmsHiAnalyticsUtils() {
    }

    public static void init(Context context, boolean a, boolean b, boolean c, String url, String appId) {
        collectUrl = url;
    }

    public static synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        EVENTS.add(new Event(type, eventId, new LinkedHashMap<>(data)));
    }

    public static void onReport() {
        reports++;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void clear() {
        EVENTS.clear();
        reports = 0;
    }

    public static String getCollectUrl() {
        return collectUrl;
    }

    public static int getReports() {
        return reports;
    }

    /** One recorded event. */
    public static final class Event {
        public final int type;
        public final String eventId;
        public final LinkedHashMap<String, String> data;

        Event(int type, String eventId, LinkedHashMap<String, String> data) {
            this.type = type;
            this.eventId = eventId;
            this.data = data;
        }
    }
}
