package com.amap.location.signal.gnss.request;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class LocationListenerWrapper extends ListenerWrapper<AmapLocationListener> {

    public LocationListenerWrapper(AmapLocationListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int code, int arg1, int arg2, Object obj) {
        // 1 location, 2 status, 3 provider enabled, 4 provider disabled
        switch (code) {
            case 1:
                getListener().onLocationChanged((AmapLocation) obj);
                break;
            case 2:
                getListener().onStatusChanged((String) obj, arg1);
                break;
            case 3:
                getListener().onProviderEnabled((String) obj);
                break;
            case 4:
                getListener().onProviderDisabled((String) obj);
                break;
            default:
                break;
        }
    }
}
