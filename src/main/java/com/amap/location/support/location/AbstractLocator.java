package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 定位器: start/stop 只在状态变化时调用 startLocation/stopLocation; 结果经 report 交给回调
 */
public abstract class AbstractLocator {
    protected volatile AbstractLocationCallback mCallback;
    private volatile boolean mStarted;

    public void init() {
    }

    public void release() {
    }

    public void setCallback(AbstractLocationCallback callback) {
        mCallback = callback;
    }

    public synchronized void start() {
        if (!mStarted) {
            mStarted = true;
            startLocation();
        }
    }

    public synchronized void stop() {
        if (mStarted) {
            mStarted = false;
            stopLocation();
        }
    }

    public boolean hasStart() {
        return mStarted;
    }

    public boolean isRunning() {
        return mStarted;
    }

    protected void report(AmapLocation location) {
        AbstractLocationCallback callback = mCallback;
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }

    protected abstract void startLocation();

    protected abstract void stopLocation();
}
