/*
 * Static front for one upload tunnel that init creates once and that then receives counters,
 * events, data, config updates and pause state. A read-write lock guards the delegate: forwarding
 * calls share the read lock, while init and getCount take the write lock. Every call made before
 * init finds no delegate and does nothing, and getCount then returns -1. Payloads are rejected
 * before locking when they are empty or too large.
 */
package com.amap.location.tunnel;

import com.amap.location.tunnel.config.TunnelConfig;
import com.amap.location.tunnel.config.TunnelConfigParser;
import com.amap.location.tunnel.core.TunnelImpl;
import com.amap.location.support.log.ALLog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class TunnelProxy {

    public static boolean available = false;
    public static boolean enabled = true;

    private static TunnelImpl delegate = null;
    /**
     * Tracks the requested pause state apart from the delegate, so pause and resume forward only
     * on a change.
     */
    private static boolean paused = false;
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static void pause() {
        if (!paused) {
            lock.readLock().lock();
            try {
                if (delegate != null) {
                    delegate.pause();
                }
            } finally {
                lock.readLock().unlock();
            }
            // Set even when no delegate exists yet, so a later resume still forwards once a
            // delegate has been created.
            paused = true;
            ALLog.i("UpTunnel", "upTunnel false");
        }
    }

    public static void addCount(int type) {
        lock.readLock().lock();
        try {
            if (delegate != null) {
                delegate.addCount(type);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void reportEvent(int type, String content) {
        // Each char is counted as two bytes, so a 199999-char string (399998) passes and a
        // 200000-char one (400000) is dropped, in line with the byte-array limit.
        if (content == null || content.length() == 0 || content.length() * 2 >= 400000) {
            return;
        }
        lock.readLock().lock();
        try {
            if (delegate != null) {
                delegate.reportEvent(type, content);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void reportEvent(int type, byte[] data) {
        if (data == null || data.length == 0 || data.length >= 400000) {
            return;
        }
        lock.readLock().lock();
        try {
            if (delegate != null) {
                delegate.reportEvent(type, data);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void init(TunnelOptions options) {
        lock.writeLock().lock();
        try {
            // Later calls keep the first delegate and ignore their options.
            if (delegate == null) {
                delegate = new TunnelImpl(options);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void updateConfig(JSONObject jsonObj) {
        if (jsonObj == null || jsonObj.length() == 0) {
            return;
        }
        lock.readLock().lock();
        try {
            if (delegate != null) {
                // Parse errors are logged and swallowed, and a null parse result leaves the config
                // as it was.
                TunnelConfig tunnelConfig = TunnelConfigParser.parse(jsonObj);
                if (null != tunnelConfig) {
                    delegate.updateConfig(tunnelConfig);
                }
            }
        } catch (Exception e) {
            ALLog.e("UpTunnel", e);
        } finally {
            lock.readLock().unlock();
        }
    }

    public static long getCount(int type) {
        // Takes the exclusive lock, so it waits for any forwarding call in progress to finish.
        lock.writeLock().lock();
        try {
            if (delegate != null) {
                return delegate.getCount(type);
            }
            return -1L;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void resume() {
        if (!paused) {
            return;
        }
        lock.readLock().lock();
        try {
            if (delegate != null) {
                delegate.resume();
            }
        } finally {
            lock.readLock().unlock();
        }
        paused = false;
        ALLog.i("UpTunnel", "upTunnel resume");
    }

    public static void reportData(int type, byte[] data) {
        if (data == null || data.length == 0 || data.length >= 400000) {
            return;
        }
        lock.readLock().lock();
        try {
            if (delegate != null) {
                delegate.reportData(type, data);
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
