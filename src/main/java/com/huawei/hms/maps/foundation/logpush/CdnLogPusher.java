package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.CdnAccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.CdnAggregateAccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExtDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/**
 * CDN traces of the tile requests: aggregated by CDN domain, provider, node and cache hit, then recorded as
 * analytics events
 */
public class CdnLogPusher extends LogAggregator {
    public static final String EVENT_ID = "MapCdnAccessTrace";

    private static volatile CdnLogPusher instance;

    public static CdnLogPusher getInstance() {
        if (instance == null) {
            synchronized (CdnLogPusher.class) {
                if (instance == null) {
                    instance = new CdnLogPusher();
                }
            }
        }
        return instance;
    }

    public static void push(CdnAccessTraceLogDto log) {
        if (log != null) {
            getInstance().addLog(log);
        }
    }

    public static void doPushImmediately() {
        getInstance().pushImmediately();
    }

    @Override
    public String getAggregationKey(PushLogExtDto log) {
        CdnAccessTraceLogDto cdn = (CdnAccessTraceLogDto) log;
        return cdn.getCdnDomain() + "_" + cdn.getCdnFacilitator() + "_" + cdn.getCdnIp() + "_" + cdn.getCdnHitCache()
                + "_" + cdn.getErrorCode();
    }

    @Override
    public void pushAggregatedLogs(Map logQueueMap) {
        for (Object queueObject : logQueueMap.values()) {
            CdnAggregateAccessTraceLogDto aggregate = null;
            long totalCost = 0;
            int count = 0;
            for (Object item : (Queue) queueObject) {
                CdnAccessTraceLogDto cdn = (CdnAccessTraceLogDto) item;
                if (aggregate == null) {
                    aggregate = new CdnAggregateAccessTraceLogDto();
                    aggregate.setCdnDomain(cdn.getCdnDomain());
                    aggregate.setCdnFacilitator(cdn.getCdnFacilitator());
                    aggregate.setCdnIp(cdn.getCdnIp());
                    aggregate.setCdnHitCache(cdn.getCdnHitCache());
                    aggregate.setErrorCode(cdn.getErrorCode());
                    aggregate.setRequestId(cdn.getRequestId());
                    aggregate.setCallFrom(cdn.getCallFrom());
                    aggregate.setStartTime(cdn.getStartTime());
                }
                aggregate.setEndTime(cdn.getEndTime());
                totalCost += cdn.getEndTime() - cdn.getStartTime();
                count++;
            }
            if (aggregate == null) {
                continue;
            }
            aggregate.setCount(count);
            aggregate.setCostTime((int) (totalCost / Math.max(count, 1)));
            LinkedHashMap map = buildLogMap(aggregate);
            map.put("content", aggregate.toJson().toString());
            recordEvent(0, EVENT_ID, map);
        }
    }

    @Override
    public String getPrefName() {
        return "com.huawei.hmsmap.cdnLog";
    }

    @Override
    public String getLogTag() {
        return "CdnLogPusher";
    }
}
