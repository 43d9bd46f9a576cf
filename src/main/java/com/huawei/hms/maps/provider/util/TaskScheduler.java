package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.foundation.cache.SysParamCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks of the map services after a delay on a background thread
 */
public final class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "map-task-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    public static void schedule(Runnable task, long delayMillis) {
        EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs a report at once when the kept items reach a batch, or after the wait once the first is kept (as
     * LogAggregator batches the logs)
     */
    public static void scheduleReport(int kept, Runnable report) {
        if (kept >= SysParamCache.fetchMapReportBatchNum()) {
            schedule(report, 0);
        } else if (kept == 1) {
            schedule(report, SysParamCache.fetchMapReportWaitDuration());
        }
    }
}
