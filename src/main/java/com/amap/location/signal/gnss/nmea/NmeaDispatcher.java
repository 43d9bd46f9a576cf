package com.amap.location.signal.gnss.nmea;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.TextUtils;

/**
 * Hands the system NMEA sentences to every registered listener on its looper and keeps the last
 * GGA sentence.
 */
public class NmeaDispatcher extends Dispatcher implements AmapNmeaListener {

    private volatile String ggaSentence;
    private volatile long ggaTime;

    /**
     * @return the fields of the last GGA sentence when it is within a second of the given NMEA
     * time, else null
     */
    public String[] getGga(long timestamp) {
        String gga = ggaSentence;
        if (TextUtils.isEmpty(gga) || Math.abs(timestamp - ggaTime) > 1000) {
            return null;
        }
        return gga.split(",");
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        if (TextUtils.isEmpty(nmea)) {
            return;
        }
        if (nmea.contains("GGA")) {
            ggaTime = timestamp;
            ggaSentence = nmea;
        }
        callback(1, new Object[]{timestamp, nmea});
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<AmapNmeaListener>((AmapNmeaListener) listener, looper) {
            @Override
            public void handleMessage(int code, int arg1, int arg2, Object obj) {
                if (code == 1) {
                    Object[] data = (Object[]) obj;
                    getListener().onNmeaReceived((Long) data[0], (String) data[1]);
                }
            }
        };
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = GnssServiceProxy.getInstance().addNmeaListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            GnssServiceProxy.getInstance().removeNmeaListener(this);
        }
    }
}
