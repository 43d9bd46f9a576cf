package com.amap.location.signal.gnss.measurement;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class MeasurementListenerWrapper extends ListenerWrapper<AmapGnssMeasurementListener> {

    public MeasurementListenerWrapper(AmapGnssMeasurementListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int code, int arg1, int arg2, Object obj) {
        // 1: Object[]{measurements, clock}, 2: status
        if (code == 1) {
            Object[] data = (Object[]) obj;
            getListener().onGnssMeasurementsReceived((List<AmapGnssMeasurement>) data[0],
                    (AmapGnssClock) data[1]);
        } else if (code == 2) {
            getListener().onStatusChanged(arg1);
        }
    }
}
