package com.amap.location.gnss.algo.core;

/**
 * The session of the GNSS solver: one id for the reports of one process run.
 */
public class CoreSession {
    private static final CoreSession INSTANCE = new CoreSession();

    private final long sessionId = System.currentTimeMillis();

    public static CoreSession getInstance() {
        return INSTANCE;
    }

    public long getSessionId() {
        return sessionId;
    }
}
