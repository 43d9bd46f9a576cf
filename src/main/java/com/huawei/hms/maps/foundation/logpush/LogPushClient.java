package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;

import java.util.LinkedHashMap;

/**
 * Error traces: each one recorded at once as an operations event
 */
public class LogPushClient extends AbstractLogPusher {
    public static final String EVENT_ID = "MapErrorTrace";

    private static volatile LogPushClient instance;

    public static LogPushClient getInstance() {
        if (instance == null) {
            synchronized (LogPushClient.class) {
                if (instance == null) {
                    instance = new LogPushClient();
                }
            }
        }
        return instance;
    }

    public static void report(ErrorTraceLogDto log) {
        if (log == null) {
            return;
        }
        LogPushClient client = getInstance();
        LinkedHashMap map = client.buildLogMap(log);
        map.put("content", log.toJson().toString());
        client.recordOpsEvent(EVENT_ID, map);
    }

    @Override
    public String getLogTag() {
        return "LogPushClient";
    }
}
