package com.amap.location.support.nl;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;

import java.util.HashMap;

/**
 * 网络定位, 由 AmapContext.getNetworkLocator() 提供
 */
public interface INetworkLocator {
    /** continuous: 持续定位; 结果在 looper 上回调 */
    boolean requestLocationUpdates(NetworkLocationListener listener, boolean continuous, AmapLooper looper);

    /** 单次定位, params 随请求带上 */
    boolean requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, HashMap<String, String> params);

    void removeUpdates(NetworkLocationListener listener);

    AmapLocationNetwork getLastAmapLocationNetwork();
}
