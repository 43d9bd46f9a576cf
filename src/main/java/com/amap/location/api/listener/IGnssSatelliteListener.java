package com.amap.location.api.listener;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

/**
 * The app's listener of the satellites the fused provider's GNSS locator sees.
 */
public interface IGnssSatelliteListener {
    void onSatelliteChanged(int satelliteCount, float snr, List<AmapSatellite> satelliteList);
}
