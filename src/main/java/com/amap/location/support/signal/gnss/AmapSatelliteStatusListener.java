package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

public interface AmapSatelliteStatusListener {
    void onStarted();

    void onStopped();

    void onFirstFix(int ttffMillis);

    /** usedInFix: 参与定位的卫星数; avgCn0: 平均载噪比 */
    void onSatelliteChanged(int usedInFix, float avgCn0, List<AmapSatellite> satellites);
}
