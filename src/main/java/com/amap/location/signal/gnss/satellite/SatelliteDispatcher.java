package com.amap.location.signal.gnss.satellite;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

/**
 * Hands the system satellite status to every registered listener on its looper and keeps the
 * last satellite list.
 */
public class SatelliteDispatcher extends Dispatcher {

    private volatile List<AmapSatellite> satellites;

    // callback codes: 1 satellites, 2 first fix, 3 started, 4 stopped
    private final AmapSatelliteStatusListener statusListener = new AmapSatelliteStatusListener() {
        @Override
        public void onFirstFix(int ttffMillis) {
            callback(2, ttffMillis);
        }

        @Override
        public void onSatelliteChanged(int usedInFix, float avgCn0, List<AmapSatellite> list) {
            satellites = list;
            callback(1, usedInFix, 0, new Object[]{avgCn0, list});
        }

        @Override
        public void onStarted() {
            callback(3, 0);
        }

        @Override
        public void onStopped() {
            satellites = null;
            callback(4, 0);
        }
    };

    public List<AmapSatellite> getSatellites() {
        return satellites;
    }

    /**
     * @param type      constellation type, 0 for all
     * @param threshold the smallest C/N0 counted, dB-Hz
     * @return how many satellites of the last status reach the threshold
     */
    public int getCn0Count(int type, int threshold) {
        List<AmapSatellite> list = satellites;
        int count = 0;
        if (list != null) {
            for (AmapSatellite satellite : list) {
                if (satellite != null && (type == 0 || satellite.getSystemType() == type)
                        && satellite.getCn0() >= threshold) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<AmapSatelliteStatusListener>((AmapSatelliteStatusListener) listener, looper) {
            @Override
            public void handleMessage(int code, int arg1, int arg2, Object obj) {
                if (code == 1) {
                    Object[] data = (Object[]) obj;
                    getListener().onSatelliteChanged(arg1, (Float) data[0], (List<AmapSatellite>) data[1]);
                } else if (code == 2) {
                    getListener().onFirstFix(arg1);
                } else if (code == 3) {
                    getListener().onStarted();
                } else if (code == 4) {
                    getListener().onStopped();
                }
            }
        };
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = GnssServiceProxy.getInstance()
                    .registerSatelliteStatusCallback(statusListener, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            satellites = null;
            GnssServiceProxy.getInstance().unregisterSatelliteStatusCallback(statusListener);
        }
    }
}
