/*
 * Supplies looper helpers and one lazily created single-thread executor shared by all callers.
 */
package com.amap.location.signal.impl.util;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SignalExecutors {

    /**
     * Volatile so the double-checked creation in getExecutor publishes a fully built pool.
     */
    private static volatile Executor executor;
    private static Object lock = new Object();

    public static Looper getLooperOrMain(Looper looper) {
        return looper != null ? looper : Looper.getMainLooper();
    }

    /**
     * Returns null when the wrapper is null or does not hold an Android Looper.
     */
    public static Looper toAndroidLooper(AmapLooper amapLooper) {
        return amapLooper != null && (amapLooper.getAndroidLooperObject() instanceof Looper)
                ? (Looper) amapLooper.getAndroidLooperObject() : null;
    }

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // One worker runs tasks in submission order; once 2048 tasks are waiting, each
                    // new submission drops the oldest waiting task.
                    executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(2048),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "SignalAync");
                                }
                            },
                            new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return executor;
    }
}
