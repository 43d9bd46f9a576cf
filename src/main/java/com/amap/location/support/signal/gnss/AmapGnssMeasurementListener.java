package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

public interface AmapGnssMeasurementListener {
    /**
     * A batch of measurements arrives together with the clock they share.
     */
    void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock);

    void onStatusChanged(int status);
}
