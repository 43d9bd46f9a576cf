package com.amap.location.support.location;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * 按优先级合并多个定位器: 优先级不低于当前来源的定位点直接交出; 较低的只在当前来源超时
 * (timeout 毫秒没有定位点)后交出。全部来源都超时时 onTimeoutReport
 */
public abstract class AbstractPriorityLocationFilter {
    private final long timeout;
    private final AmapHandler filterHandler;
    private int currentPriority;
    private long lastReportTime;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AbstractPriorityLocationFilter.this) {
                currentPriority = 0;
            }
            onTimeoutReport();
        }
    };

    public AbstractPriorityLocationFilter(int timeout, AmapLooper looper) {
        this.timeout = timeout;
        this.filterHandler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /** 来自 priority 定位器的定位点 */
    public void receiveLocation(int priority, AmapLocation location) {
        synchronized (this) {
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (priority < currentPriority && now - lastReportTime <= timeout) {
                return;
            }
            currentPriority = priority;
            lastReportTime = now;
        }
        filterHandler.removeCallbacks(timeoutTask);
        filterHandler.postDelayed(timeoutTask, timeout);
        onLocationReport(location);
    }

    public void receiveSubLocation(int priority, AmapLocation location) {
        onSubLocationReport(location);
    }

    /** 停止合并: 清掉当前来源与超时 */
    public synchronized void pauseFilter() {
        currentPriority = 0;
        lastReportTime = 0;
        filterHandler.removeCallbacks(timeoutTask);
    }

    public abstract void onLocationReport(AmapLocation location);

    public abstract void onSubLocationReport(AmapLocation location);

    public abstract void onTimeoutReport();
}
