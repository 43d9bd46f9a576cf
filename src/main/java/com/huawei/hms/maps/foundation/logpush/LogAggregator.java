/*
 * Collects SDK logs into per-key queues and hands each batch to a subclass's pushAggregatedLogs. A
 * batch is sent on a main-looper timer or as soon as the log count reaches the batch size,
 * whichever comes first. Each aggregation cancels the pending timer and sets it again, so the
 * interval restarts after every batch. After a set number of aggregations it also forces
 * BiLogPusher and CdnLogPusher to push at once. Logs can also be stored in SharedPreferences under
 * random keys and read back as PushLogExtDto objects.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExtDto;
import com.huawei.hms.maps.foundation.utils.SharedPrefsProvider;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The abstract class responsible for aggregating sdk logs.
 */
public abstract class LogAggregator extends AbstractLogPusher {
    /**
     * Read once when the class is initialized and reused for every delay; a wait duration of 5000
     * gives 10000 ms.
     */
    public static final int aggregateIntervalMillis = SysParamCache.fetchMapReportWaitDuration() * 2;

    /**
     * Bound to the main looper, so timed aggregations run on the main thread, while those started
     * from addLog run on the caller's thread.
     */
    public Handler handler = null;
    public Runnable aggregateTask = null;

    /**
     * Aggregation key to queue of PushLogExtDto; logCounter counts logs since the last
     * aggregation, and pushCounter counts non-empty aggregations since the last forced push.
     */
    public Map logQueueMap = new ConcurrentHashMap<>();
    public AtomicInteger logCounter = new AtomicInteger(0);
    public AtomicInteger pushCounter = new AtomicInteger(0);
    /**
     * getPrefName runs here, during superclass construction, before any subclass field
     * initializer, so it must not depend on subclass instance fields.
     */
    public SharedPreferences sharedPrefs = SharedPrefsProvider.getSharedPreferences(getPrefName());

    /**
     * The AbstractLogPusher constructor runs first and queues HiAnalytics initialization; this one
     * schedules the first timed aggregation.
     */
    public LogAggregator() {
        // Uses a scheduled task to aggregate data periodically.
        handler = new Handler(Looper.getMainLooper());
        aggregateTask = () -> aggregateLogs();
        handler.postDelayed(aggregateTask, aggregateIntervalMillis);
    }

    /**
     * Represents aggregation key to aggregate logs.
     *
     * @param log
     *      Logs to be aggregated.
     *
     * @return
     *      Aggregation key.
     */
    public abstract String getAggregationKey(PushLogExtDto log);

    /**
     * Push logs after aggregating them.
     *
     * @param logQueueMap
     *      Logs to push.
     */
    public abstract void pushAggregatedLogs(Map logQueueMap);

    /**
     * Returns the name of the SharedPreferences used to store logs.
     *
     * @return
     *      SharedPreferences name to store/get logs manually.
     */
    public abstract String getPrefName();

    /**
     * The counter rises before the log is queued, so at the threshold the earlier logs are
     * aggregated and this log starts the new batch. With a batch size of 10, the 10th call sends 9
     * logs and queues the 10th with the counter at 0, so the 20th call sends 10.
     */
    public void addLog(PushLogExtDto log) {
        // Aggregates when the temporary queue reaches the threshold
        if (logCounter.addAndGet(1) >= SysParamCache.fetchMapReportBatchNum()) {
            LogM.d(getLogTag(), "The number of cached logs reaches the threshold(" + SysParamCache.fetchMapReportBatchNum() + "), make aggregation.");
            aggregateLogs();
        }

        LogM.v(getLogTag(), "logCounter is " + logCounter.get());
        String key = getAggregationKey(log);
        Queue queue = (Queue) logQueueMap.get(key);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            logQueueMap.put(key, queue);
        }

        queue.add(log);
    }

    /**
     * Load logs from SharedPreferences.
     *
     * @return log data list, or an empty list if no data found.
     */
    public List loadLogs(Class clazz) {
        if (sharedPrefs == null) {
            return Collections.EMPTY_LIST;
        }
        Map allItems = sharedPrefs.getAll();
        sharedPrefs.edit().clear().apply();

        if (allItems == null || allItems.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        List logs = new ArrayList<>(allItems.size());
        for (Object item: allItems.values()) {
            if (!(item instanceof String))
                continue;
            try {
                PushLogExtDto logData = (PushLogExtDto) clazz.newInstance();
                logData.fromJson(new JSONObject((String)item));
                logs.add(logData);
            } catch (IllegalAccessException | InstantiationException | JSONException exp) {
                LogM.d(getLogTag(), "getLogsFromSharedPref() error: " + exp.getMessage());
            }
        }
        return logs;
    }

    /**
     * Save logs into SharedPreferences.
     *
     * @param log
     *      Logs to save
     */
    public void saveLogToPref(PushLogExtDto log) {
        // A fresh UUID key per call means each save adds a new entry and never overwrites an
        // earlier one.
        String key = UUID.randomUUID().toString();
        String value = log.toJson().toString();

        if (!TextUtils.isEmpty(value) && sharedPrefs != null) {
            sharedPrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * The finally block reschedules the timer on every path, including an empty map and an
     * exception from pushAggregatedLogs. The queue map is copied, then cleared and the counter
     * reset, before the push. With a batch size of 10, every 20th non-empty aggregation forces an
     * immediate push and resets pushCounter.
     */
    public void aggregateLogs() {
        LogM.d(getLogTag(), "aggregateLogToSharePref()");

        // Stop scheduled future task.
        handler.removeCallbacks(aggregateTask);

        try {
            if (logQueueMap.isEmpty()) {
                LogM.d(getLogTag(), "logQueueMap is empty.");
                return;
            }
            Map logQueueMapTemp = new ConcurrentHashMap<>(logQueueMap);
            logQueueMap.clear();
            logCounter.set(0);

            pushAggregatedLogs(logQueueMapTemp);

            if (pushCounter.addAndGet(1) >= SysParamCache.fetchMapReportBatchNum() * 2) {
                LogM.d(getLogTag(), "The number of cached logs reaches 20, doPushImmediately.");
                BiLogPusher.doPushImmediately();
                CdnLogPusher.doPushImmediately();
                pushCounter.set(0);
            }
        } finally {
            // Reschedule the next aggregation.
            handler.postDelayed(aggregateTask, aggregateIntervalMillis);
        }
    }

    /**
     * Only removes the pending run; a later aggregation started by addLog posts the task again.
     */
    public void cancelScheduledAggregation() {
        handler.removeCallbacks(aggregateTask);
    }
}
