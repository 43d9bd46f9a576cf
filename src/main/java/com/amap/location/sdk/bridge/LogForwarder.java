/*
 * Forwards log calls to the ILog given at construction, except debug messages, which are
 * discarded.
 */
package com.amap.location.sdk.bridge;

import com.amap.location.support.log.ILog;

public class LogForwarder implements ILog {
    /**
     * Must be non-null, since each forwarded call dereferences it.
     */
    private final ILog log;

    public LogForwarder(ILog log) {
        this.log = log;
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void s(String tag, String type, String msg) {
        log.s(tag, type, msg);
    }

    @Override
    public void w(String tag, String msg) {
        log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        log.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        log.i(tag, msg);
    }
}
