/*
 * Base for SDK log pushers that send events through HmsHiAnalyticsUtils. Construction queues a
 * one-time HiAnalytics initialization on a single-thread executor. Until that succeeds,
 * recordEvent parks each event in static per-name queues, one map for BI (type 0) and one for ops
 * (type 1). After initialization, every recordEvent or pushImmediately first drains those queues
 * through sendEvent, so buffered events go out before new ones. The queues, executor and init flag
 * are static and shared by all subclasses; subclasses supply only the log tag.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.hatool.HmsHiAnalyticsUtils;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExtDto;
import com.huawei.hms.maps.foundation.utils.DeviceUtils;
import com.huawei.hms.maps.foundation.utils.PermissionUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractLogPusher {
    /**
     * Event name to queue of value maps, buffered while HiAnalytics is not initialized;
     * biEventQueues takes report type 0 and opsEventQueues takes type 1.
     */
    public static Map biEventQueues = new ConcurrentHashMap<>();
    public static Map opsEventQueues = new ConcurrentHashMap<>();

    // Create HiAnalytics instance and initialize.
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Becomes true only in initHiAnalytics after HmsHiAnalyticsUtils.init returns, and nothing
     * here sets it back to false.
     */
    public static boolean initialized = false;

    /**
     * Each pusher built before initialization succeeds queues another attempt; the single worker
     * runs them one at a time, and any attempt after a success returns at its first check.
     */
    public AbstractLogPusher() {
        if (isHiAnalyticsInit()) {
            return;
        }
        executor.execute(() -> initHiAnalytics());
    }

    /**
     * Returns without setting the flag when there is no application context or the address is
     * empty, so a later construction can try again.
     */
    public static void initHiAnalytics() {
       if (isHiAnalyticsInit()) {
           return;
       }
       LogM.i("AbstractLogPusher", "initHiAnalytics()");

       if (ContextDataCache.getApplicationContext() == null) {
           return;
       }
       String address = GrsCache.fetchHiAnalyticsAddress();
       if (TextUtils.isEmpty(address)) {
           return;
       }
       HmsHiAnalyticsUtils.init(ContextDataCache.getApplicationContext(), false, false, false, address, "com.huawei.hwid");
       initialized = true;
    }

    public static boolean isHiAnalyticsInit() {
        return initialized;
    }

    /**
     * Drops events with an empty name or when push is not allowed. Before initialization, types 0
     * and 1 are queued and any other type is discarded after a debug log. After initialization,
     * the backlog is flushed first and then this event is sent.
     */
    public void recordEvent(int reportType, String eventName, LinkedHashMap map) {
        if(TextUtils.isEmpty(eventName)) {
            LogM.e(getLogTag(), "eventId is null or empty.");
            return;
        }

        if (!isLogPushAllowed(ContextDataCache.getAppContext().getApplicationContext())) {
            LogM.w(getLogTag(), "log push is not allow.");
            return;
        }

        if (!isHiAnalyticsInit()) {
            Queue queue = null;
            Map eventQueues;
            switch (reportType) {
                case 0:
                    queue = (Queue) biEventQueues.get(eventName);
                    if (queue == null) {
                        queue = new ConcurrentLinkedQueue();
                        eventQueues = biEventQueues;
                        eventQueues.put(eventName, queue);
                    }
                    queue.add(map);
                    break;
                case 1:
                    queue = (Queue) opsEventQueues.get(eventName);
                    if (queue == null) {
                        queue = new ConcurrentLinkedQueue();
                        eventQueues = opsEventQueues;
                        eventQueues.put(eventName, queue);
                    }
                    queue.add(map);
                    break;
                default:
                    LogM.d("AbstractLogPusher", "eventType is other");
            }
            LogM.w(getLogTag(), "analyticsInstance is not init.");
            return;
        }

        // Firstly send cached events.
        flushCachedEvents();

        // Any report type other than 0 is logged as OPS here, although sendEvent passes the raw
        // type through.
        LogM.d(getLogTag(), "analyticsInstance.onEvent(), reportType is " + (reportType == 0
            ? "REPORT_TYPE_BI" : "REPORT_TYPE_OPS") + ", eventId is " + eventName + ", valueMap.size() is " + map.size());
        sendEvent(reportType, eventName, map);
    }

    /**
     * The reason string becomes the event name, sent as an ops (type 1) event.
     */
    public void recordOpsEvent(String reason, LinkedHashMap map) {
        recordEvent(1, reason, map);
    }

    /**
     * Does nothing before initialization; queued events are not reported then and stay buffered.
     */
    public void pushImmediately() {
        if (!isHiAnalyticsInit()) {
            LogM.w(getLogTag(), "analyticsInstance is not init.");
            return;
        }

        // Firstly send cached events.
        flushCachedEvents();

        // Then send event by analytics.
        reportNow();
        LogM.d(getLogTag(), "doPushImmediately() successfully.");
    }

    /**
     * Checks the flag again because flushCachedEvents also calls it; before initialization the
     * event is dropped, not queued.
     */
    public final void sendEvent(int reportType, String eventId, LinkedHashMap map) {
        if (!isHiAnalyticsInit()) {
            LogM.d("AbstractLogPusher", "onEvent HA init is false");
            return;
        }
        LogM.d("AbstractLogPusher", "analyticsInstance.onEvent");
        HmsHiAnalyticsUtils.onEvent(reportType, eventId, map);
    }

    /**
     * Copies each map before clearing it and sends from the copy, BI queues first and then ops
     * queues, in each queue's insertion order.
     */
    public final void flushCachedEvents() {
        Map eventQueuesTemp;
        if (!biEventQueues.isEmpty()) {
            eventQueuesTemp = new ConcurrentHashMap(biEventQueues);
            biEventQueues.clear();

            for (Map.Entry entry : (Set<Map.Entry>) eventQueuesTemp.entrySet()) {
                LogM.d(getLogTag(), "analyticsInstance.onEvent(), reportType is REPORT_TYPE_BI, eventId is " + (String) entry.getKey() + ", valueMap.size() is " + ((Queue) entry.getValue()).size());

                for (LinkedHashMap map : (Queue<LinkedHashMap>) entry.getValue()) {
                    sendEvent(0, (String) entry.getKey(), map);
                }
            }
        }

        if (!opsEventQueues.isEmpty()) {
            eventQueuesTemp = new ConcurrentHashMap(opsEventQueues);
            opsEventQueues.clear();

            for (Map.Entry entry : (Set<Map.Entry>) eventQueuesTemp.entrySet()) {
                LogM.d(getLogTag(), "analyticsInstance.onEvent(), reportType is REPORT_TYPE_OPS, eventId is " + (String) entry.getKey() + ", valueMap.size() is " + ((Queue) entry.getValue()).size());

                for (LinkedHashMap map : (Queue<LinkedHashMap>) entry.getValue()) {
                    sendEvent(1, (String) entry.getKey(), map);
                }
            }
        }
    }

    /**
     * The difference is clamped to 0 when it does not fit in an int; for example begin 1000 and
     * end 3500 give 2500, and end before begin gives a negative value.
     */
    public int calcDuration(long begin, long end) {
        // Time cost for step unit.
        long stepDuration = end - begin;

        if (stepDuration > Integer.MAX_VALUE || stepDuration < Integer.MIN_VALUE) {
            LogM.w(getLogTag(), "duration is out of integer range, using 0. start is " + begin + ", end is " + end);
            stepDuration = 0;
        }
        return (int) stepDuration;
    }

    /**
     * Returns logging tag.
     *
     * @return logging tag.
     */
    public abstract String getLogTag();

    /**
     * Seven base keys are always present, even for a null log; ext and extra_01 to extra_05 are
     * added only when set. putExtraParams adds extra_06 to extra_10 in the same way, keeping
     * insertion order.
     */
    public LinkedHashMap buildLogMap(PushLogExtDto log) {
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("package", ContextDataCache.getPackageName());
        map.put("appId", ContextDataCache.getAppId());
        map.put("version", SdkVersionUtils.getVersion());
        map.put("service", "hmsmap");
        map.put("sdkVersion", ContextDataCache.getSdkVersion());
        map.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        map.put("mapProvider", "0");

        if (log != null && log.getExt() != null) {
            map.put("ext", log.getExt().toString());
        }

        if (log != null && !TextUtils.isEmpty(log.getExtra01())) {
            map.put("extra_01", log.getExtra01());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra02())) {
            map.put("extra_02", log.getExtra02());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra03())) {
            map.put("extra_03", log.getExtra03());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra04())) {
            map.put("extra_04", log.getExtra04());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra05())) {
            map.put("extra_05", log.getExtra05());
        }
        putExtraParams(map, log);
        return map;
    }

    public final void putExtraParams(LinkedHashMap map, PushLogExtDto log) {
        if (log != null && !TextUtils.isEmpty(log.getExtra06())) {
            map.put("extra_06", log.getExtra06());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra07())) {
            map.put("extra_07", log.getExtra07());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra08())) {
            map.put("extra_08", log.getExtra08());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra09())) {
            map.put("extra_09", log.getExtra09());
        }
        if (log != null && !TextUtils.isEmpty(log.getExtra10())) {
            map.put("extra_10", log.getExtra10());
        }
    }

    /**
     * Asks HmsHiAnalyticsUtils to report what it holds; it has no effect on the static queues
     * here.
     */
    public final void reportNow() {
        if (!isHiAnalyticsInit()) {
            LogM.d("AbstractLogPusher", "onReport HA init is false");
            return;
        }
        LogM.d("AbstractLogPusher", "analyticsInstance.onReport");
        HmsHiAnalyticsUtils.onReport();
    }

    /**
     * When no permission check is needed this returns true even for a null context; otherwise a
     * null context counts as not allowed.
     */
    public boolean isLogPushAllowed(Context context) {
        if (!DeviceUtils.needPermissionCheck()) {
            return true;
        }
        if (context == null) {
            return false;
        }
        return PermissionUtils.hasPermission(context);
    }
}
