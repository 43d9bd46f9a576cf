/*
 * Stand-in for the host app's plug-in bridge "icecream" (outside code): it records the parameters
 * and signals the SDK sends to the host, in order, for the host (or a test) to read back.
 */
package com.amap.location.support.icecream;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

public class IcecreamHostUtils {
    private static final List<String> PARAMS = new ArrayList<>();
    private static final List<Object[]> SIGNALS = new ArrayList<>();

    public static synchronized void sendParam(String param) {
        PARAMS.add(param);
    }

    public static synchronized List<String> getParams() {
        return new ArrayList<>(PARAMS);
    }

    public static synchronized List<Object[]> getSignals() {
        return new ArrayList<>(SIGNALS);
    }

    public static synchronized void clear() {
        PARAMS.clear();
        SIGNALS.clear();
    }

    public static void sendSignal(long time, AmapLocation location) {
        record(time, location);
    }

    public static void sendSignal(long time, AmapGnssClock clock, List<AmapGnssMeasurement> measurements) {
        record(time, clock, measurements);
    }

    public static void sendSignal(long time, int usedInFix, float avgCn0, List<AmapSatellite> satellites) {
        record(time, usedInFix, avgCn0, satellites);
    }

    public static void sendSignal(long time, List<AmapCell> cells) {
        record(time, cells);
    }

    public static void sendSignal(long time, List<AmapWifi> wifis, boolean updated) {
        record(time, wifis, updated);
    }

    public static void sendSignal(long time, Object[] data) {
        record(time, data);
    }

    private static synchronized void record(Object... signal) {
        SIGNALS.add(signal);
    }
}
