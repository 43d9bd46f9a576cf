package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * 定位器的回调: 在定位点之外还有次要定位点
 */
public abstract class AbstractLocationCallback extends AmapLocationListener {
    public void onSubLocationChanged(AmapLocation location) {
    }
}
