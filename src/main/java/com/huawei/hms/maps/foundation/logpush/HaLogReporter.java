package com.huawei.hms.maps.foundation.logpush;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events of the credential kit, recorded as operations events under their own id
 */
public class HaLogReporter extends AbstractLogPusher {
    private static volatile HaLogReporter instance;

    public static HaLogReporter getInstance() {
        if (instance == null) {
            synchronized (HaLogReporter.class) {
                if (instance == null) {
                    instance = new HaLogReporter();
                }
            }
        }
        return instance;
    }

    public static void report(String eventId, Map values) {
        HaLogReporter reporter = getInstance();
        LinkedHashMap map = reporter.buildLogMap(null);
        if (values != null) {
            map.putAll(values);
        }
        reporter.recordOpsEvent(eventId, map);
    }

    @Override
    public String getLogTag() {
        return "HaLogReporter";
    }
}
