package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDto;

import java.util.LinkedHashMap;

/**
 * Business records (style downloads and the like): each one recorded at once as an analytics event
 */
public class LogPushManager extends AbstractLogPusher {
    public static final String EVENT_ID = "MapBusinessRecord";

    private static volatile LogPushManager instance;

    public static LogPushManager getInstance() {
        if (instance == null) {
            synchronized (LogPushManager.class) {
                if (instance == null) {
                    instance = new LogPushManager();
                }
            }
        }
        return instance;
    }

    public static void push(BusinessRecordLogDto log) {
        if (log == null) {
            return;
        }
        LogPushManager manager = getInstance();
        LinkedHashMap map = manager.buildLogMap(log);
        map.put("content", log.toJson().toString());
        manager.recordEvent(0, EVENT_ID, map);
    }

    @Override
    public String getLogTag() {
        return "LogPushManager";
    }
}
