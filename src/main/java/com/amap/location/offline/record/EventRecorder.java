package com.amap.location.offline.record;

import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.support.log.ALLog;

/**
 * Records the offline queries in the log.
 */
public class EventRecorder {

    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void record(QueryEntry query) {
        ALLog.i("offcore", "query:" + query);
    }
}
