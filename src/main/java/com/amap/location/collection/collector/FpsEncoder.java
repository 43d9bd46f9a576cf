package com.amap.location.collection.collector;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.common.CollectConstants;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.data.CollectData;
import com.amap.location.collection.fps.model.FpsInput;
import com.amap.location.encoder.FpsBuilder;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 把 GnssCollector 收集的信号编成指纹 (FpsTable): 离上一条够远 (fcmd 米, 热区按 ratio 调) 或够久 (fcmt) 时才编
 */
public class FpsEncoder {
    private static final int MAX_HISTORY_CELLS = 10;
    private static volatile FpsEncoder sInstance;

    private final FpsBuilder builder = new FpsBuilder();
    private final Map<Long, AmapCell> history = new LinkedHashMap<>();
    private AmapLocation last;

    public static FpsEncoder getInstance() {
        if (sInstance == null) {
            synchronized (FpsEncoder.class) {
                if (sInstance == null) {
                    sInstance = new FpsEncoder();
                }
            }
        }
        return sInstance;
    }

    public synchronized UploadItem encode(CollectData.SignalInfo data) {
        if (data == null || data.location == null) {
            return null;
        }
        AmapLocation location = data.location;
        if (last != null && location.getLocationUtcTime() - last.getLocationUtcTime() < CollectConstants.fpsCollectMaxTime
                && location.distanceTo(last) < minDistance()) {
            return null;
        }
        FpsInput input = new FpsInput();
        Set<Long> keys = new HashSet<>();
        if (data.cells != null) {
            for (AmapCell cell : data.cells) {
                if (cell != null && (!CollectConstants.filterCell || cell.valid())) {
                    input.cells.add(cell);
                    keys.add(cell.getKey());
                }
            }
        }
        for (AmapCell cell : history.values()) {
            if (!keys.contains(cell.getKey())) {
                input.historyCells.add(cell);
            }
        }
        input.label = data.networkOperator == null ? "" : data.networkOperator;
        input.status = (byte) ((data.networkType & 0x7f) | (data.airplaneMode ? 0x80 : 0));
        List<AmapWifi> wifis = location.getSpeed() > CollectConstants.wifiSpeed ? new ArrayList<AmapWifi>() : data.wifis;
        if (input.cells.isEmpty() && (wifis == null || wifis.isEmpty())) {
            return null;
        }
        byte[] bytes = builder.build(location, input, data.connectedMac, wifis);
        if (bytes == null) {
            return null;
        }
        last = location;
        for (AmapCell cell : input.cells) {
            history.remove(cell.getKey());
            history.put(cell.getKey(), cell);
        }
        Iterator<Long> iterator = history.keySet().iterator();
        while (history.size() > MAX_HISTORY_CELLS && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        return new UploadItem(UploadItem.TYPE_FPS, bytes);
    }

    private static double minDistance() {
        double ratio = CollectConfig.FpsConfig.getRatio();
        return ratio > 0 ? CollectConstants.fpsCollectMaxDist / ratio : CollectConstants.fpsCollectMaxDist;
    }
}
