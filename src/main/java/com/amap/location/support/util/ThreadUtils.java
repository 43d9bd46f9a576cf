package com.amap.location.support.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * SDK 的后台线程池
 */
public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AmapLocationWorker");
            thread.setDaemon(true);
            return thread;
        }
    });
    public static final Executor customerExecutor = EXECUTOR;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
