package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.PushLogExtDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Access traces of the service requests: aggregated by API and result code, then recorded as analytics events
 */
public class BiLogPusher extends LogAggregator {
    public static final String EVENT_ID = "MapAccessTrace";

    private static volatile BiLogPusher instance;

    public static BiLogPusher getInstance() {
        if (instance == null) {
            synchronized (BiLogPusher.class) {
                if (instance == null) {
                    instance = new BiLogPusher();
                }
            }
        }
        return instance;
    }

    public static void push(PushLogExtDto log) {
        if (log != null) {
            getInstance().addLog(log);
        }
    }

    public static void doPushImmediately() {
        getInstance().pushImmediately();
    }

    @Override
    public String getAggregationKey(PushLogExtDto log) {
        if (log instanceof AggregateAccessTraceLogDto) {
            AggregateAccessTraceLogDto aggregate = (AggregateAccessTraceLogDto) log;
            return aggregate.getApiName() + "_" + aggregate.getErrorCode();
        }
        AccessTraceLogDto access = (AccessTraceLogDto) log;
        return access.getApiName() + "_" + access.getErrorCode();
    }

    @Override
    public void pushAggregatedLogs(Map logQueueMap) {
        for (Object queueObject : logQueueMap.values()) {
            AggregateAccessTraceLogDto aggregate = null;
            long totalCost = 0;
            int count = 0;
            for (Object item : (Queue) queueObject) {
                AggregateAccessTraceLogDto one = toAggregate((PushLogExtDto) item);
                if (aggregate == null) {
                    aggregate = one;
                    aggregate.setStartTime(one.getStartTime());
                }
                aggregate.setEndTime(one.getEndTime());
                count += one.getCount();
                totalCost += (long) one.getCostTime() * one.getCount();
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

    private static AggregateAccessTraceLogDto toAggregate(PushLogExtDto log) {
        if (log instanceof AggregateAccessTraceLogDto) {
            return (AggregateAccessTraceLogDto) log;
        }
        AccessTraceLogDto access = (AccessTraceLogDto) log;
        AggregateAccessTraceLogDto aggregate = new AggregateAccessTraceLogDto();
        aggregate.setApiName(access.getApiName());
        aggregate.setErrorCode(access.getErrorCode());
        aggregate.setRequestId(access.getRequestId());
        aggregate.setCallFrom(access.getCallFrom());
        aggregate.setStartTime(access.getStartTime());
        aggregate.setEndTime(access.getEndTime());
        aggregate.setCount(1);
        aggregate.setCostTime((int) (access.getEndTime() - access.getStartTime()));
        aggregate.setExt(access.getExt());
        return aggregate;
    }

    @Override
    public String getPrefName() {
        return "com.huawei.hmsmap.accessLog";
    }

    @Override
    public String getLogTag() {
        return "BiLogPusher";
    }
}
