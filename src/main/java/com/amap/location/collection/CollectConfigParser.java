/*
 * Copies cloud-delivered JSON settings onto a CollectConfig and onto static tuning fields in
 * CollectConstants, TrackCollector and PeakConfig. Most keys fall back to the current value when
 * missing, so a partial JSON changes only what it names. CollectionManagerProxy compares the fps
 * and track switches before and after this call to decide whether to restart collection.
 */
package com.amap.location.collection;

import com.amap.location.collection.collector.TrackCollector;
import com.amap.location.collection.common.CollectConstants;
import com.amap.location.collection.upload.peak.PeakConfig;

import org.json.JSONObject;

public class CollectConfigParser {
    /**
     * Returns without changes when either argument is null. Each per-instance switch is written
     * only when its value differs from the current one.
     */
    public static void applyConfig(JSONObject jsonObject, CollectConfig collectConfig) {
        if (jsonObject == null || collectConfig == null) {
            return;
        }

        boolean newFps = jsonObject.optBoolean("cls", collectConfig.getFpsConfig().isFpsOpen());

        if (newFps != collectConfig.getFpsConfig().isFpsOpen()) {
            collectConfig.getFpsConfig().setFpsOpen(newFps);
        }

        boolean newTrack = jsonObject.optBoolean("cts", collectConfig.getTrackConfig().isFlag());

        if (newTrack != collectConfig.getTrackConfig().isFlag()) {
            collectConfig.getTrackConfig().setFlag(newTrack);
        }

        // Unlike the boolean keys, cnwuss is read as an integer.
        boolean flag = optSwitch(jsonObject, "cnwuss",
                collectConfig.getUploadConfig().isFlag());
        if (flag != collectConfig.getUploadConfig().isFlag()) {
            collectConfig.getUploadConfig().setFlag(flag);
        }

        boolean trackFilter = jsonObject.optBoolean("cfup",
                collectConfig.getFpsConfig().isTrackOpen());

        if (trackFilter != collectConfig.getFpsConfig().isTrackOpen()) {
            collectConfig.getFpsConfig().setTrackOpen(trackFilter);
        }

        // peaktime and drt do not fall back to the current value: a missing key passes an empty
        // string or 0 on every call.
        PeakConfig.setPeakTime(jsonObject.optString("peaktime", ""));

        PeakConfig.setDrt(jsonObject.optInt("drt", 0));

        // These statics are shared process-wide, so a new value reaches every CollectionManager,
        // not only the one using this config.
        CollectConstants.fpsCollectMaxTime = jsonObject.optLong("fcmt",
                CollectConstants.fpsCollectMaxTime);
        CollectConstants.fpsCollectMaxDist = jsonObject.optInt("fcmd",
                CollectConstants.fpsCollectMaxDist);

        CollectConstants.wifiSpeed = jsonObject.optInt("wifispeed",
                CollectConstants.wifiSpeed);

        CollectConstants.filterCell = jsonObject.optBoolean("filtercell",
                CollectConstants.filterCell);
        CollectConstants.filterColl = jsonObject.optBoolean("filtercoll",
                CollectConstants.filterColl);

        TrackCollector.trackCollectMaxTime = jsonObject.optLong("tcmt",
                TrackCollector.trackCollectMaxTime);
        TrackCollector.trackCollectMaxDist = jsonObject.optInt("tcmd",
                TrackCollector.trackCollectMaxDist);
    }

    private static boolean optSwitch(JSONObject jsonObject, String key, boolean defaultValue) {
        // Only 1 means on, so 2 reads as off. A missing key yields the default, converted to 1 or
        // 0.
        return jsonObject.optInt(key, defaultValue ? 1 : 0) == 1;
    }
}
