package com.amap.location.collection.collector;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.encoder.TrackBuilder;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * GNSS 轨迹: 离上一点够远 (tcmd 米) 或够久 (tcmt) 时, 把定位和最近一次的卫星编成 TrackTable;
 * calcType 为场景 (TrackConfig 的 value)
 */
public class TrackCollector {
    public static long trackCollectMaxTime = 10 * 1000L;
    public static int trackCollectMaxDist = 50;

    private final CollectConfig.TrackConfig config;
    private final TrackBuilder builder = new TrackBuilder();
    private List<AmapSatellite> satellites = new ArrayList<>();
    private float avgCno;
    private int onSteerSatNum;
    private AmapLocation last;

    public TrackCollector(CollectConfig.TrackConfig config) {
        this.config = config;
    }

    public synchronized void onSatelliteUpdate(int onSteerSatNum, float avgCno, List<AmapSatellite> satellites) {
        this.onSteerSatNum = onSteerSatNum;
        this.avgCno = avgCno;
        this.satellites = satellites == null ? new ArrayList<AmapSatellite>() : new ArrayList<>(satellites);
    }

    public synchronized UploadItem collect(AmapLocation location) {
        if (location == null) {
            return null;
        }
        if (last != null && location.getLocationUtcTime() - last.getLocationUtcTime() < trackCollectMaxTime
                && location.distanceTo(last) < trackCollectMaxDist) {
            return null;
        }
        AmapLocation point = new AmapLocation(location);
        point.putOptAttr("satelliteCount", onSteerSatNum);
        point.putOptAttr("aveSnr", Math.round(avgCno));
        byte[] bytes = builder.build(point, satellites, config.getValue());
        if (bytes == null) {
            return null;
        }
        last = location;
        return new UploadItem(UploadItem.TYPE_TRACK, bytes);
    }
}
