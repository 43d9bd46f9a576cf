/*
 * Decides whether a location lies in the hot area for the current region code. A FenceLoader
 * subclass handles the "hot_area_v1" city fence file under inner storage and hands each parsed
 * file to CityGridDecoder. isInHotArea forwards the location to that loader and then queries the
 * decoder's grid.
 */
package com.amap.location.hotarea;

import com.amap.location.collection.CollectConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

public class HotAreaManager {

    private FenceLoader loader;

    /**
     * Any Throwable raised while building the loader is logged, and loader is left null.
     */
    public HotAreaManager(AmapLooper looper) {
        try {
            loader = new FenceLoader("hot_area_v1", FileUtils.getInnerStoragePath() + "/hot_area",
                    ((CollectConfig.FpsConfig) null).getModelTimeout(), looper) {
                @Override
                public String getUrl() {
                    return ((CollectConfig.FpsConfig) null).getUrl() + File.separator + "v1";
                }

                @Override
                public boolean isCityFence() {
                    return true;
                }

                @Override
                public void parseFence(File file, AmapLocation location) {
                    if (file == null || !file.exists()) {
                        return;
                    }
                    // The result of loadGrid is ignored, so a bad file leaves the earlier grid in
                    // place.
                    CityGridDecoder.loadGrid(file);

                }
            };
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
    }

    /**
     * Returns false for a null location, an empty ad code, no loaded grid or any Throwable. The ad
     * code serves as the city code the grid must match.
     */
    public boolean isInHotArea(AmapLocation amapLocation) {
        try {
            String adcode = HeaderConfig.getAdCode();
            if (amapLocation == null || TextUtils.isEmpty(adcode)) {
                return false;
            }
            // The location reaches the loader before the grid is checked.
            loader.onLocationChanged(amapLocation);
            if (CityGridDecoder.isLoaded()) {
                return CityGridDecoder
                        .containsLocation(adcode, amapLocation.getLongitude(), amapLocation.getLatitude());
            }
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
        return false;
    }
}
