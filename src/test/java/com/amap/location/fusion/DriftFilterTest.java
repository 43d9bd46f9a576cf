package com.amap.location.fusion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.location.fusion.drift.DriftFilter;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The drift filter's call for the drift algorithm on the GNSS locator's fixes. */
@RunWith(RobolectricTestRunner.class)
public class DriftFilterTest {

    @Before
    public void setUp() {
        FusionHost.start();
    }

    /**
     * A GNSS fix at 116.4 E with 5 m accuracy; time is the UTC time in ms that the filter compares
     * between fixes.
     */
    private static AmapLocation gps(long time, float speed, double lat) {
        AmapLocation l = new AmapLocation("gps", 0, 0);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        l.setSpeed(speed);
        l.setAccuracy(5);
        l.setLocationUtcTime(time);
        return l;
    }

    @Test
    public void aSpeedJumpCallsTheDriftAlgorithmForThreeSeconds() {
        final List<String> calls = new ArrayList<>();
        // Records what the filter asks of the manager instead of running anything; type 2 is the
        // drift algorithm.
        GnssAlgoManager manager = new GnssAlgoManager() {
            @Override
            public void requestAlgo(int type, GnssAlgoState state) {
                calls.add("request " + type);
            }

            @Override
            public void releaseAlgo(int type) {
                calls.add("release " + type);
            }
        };
        DriftFilter filter = new DriftFilter(manager, new AmapLocationListener() {
            @Override
            public void onLocationChanged(AmapLocation location) {
            }
        }, AmapContext.getWorkLooper());
        // steady 72 km/h, 20 m a second: no drift
        filter.onLocation(gps(1000, 20, 39.9));
        // A degree of latitude is about 111195 m, so 20 / 111195.0 degrees is 20 m: position
        // change and speed agree.
        filter.onLocation(gps(2000, 20, 39.9 + 20 / 111195.0));
        assertFalse(calls.contains("request 2"));
        // the chip says 18 km/h a second later: drift
        filter.onLocation(gps(3000, 5, 39.9 + 25 / 111195.0));
        assertTrue(calls.contains("request 2"));
        // The release comes 3 s after the request. At 2900 ms it is still held, and by 3100 ms it
        // is released.
        FusionHost.idle(2900);
        assertFalse(calls.contains("release 2"));
        FusionHost.idle(200);
        assertTrue(calls.contains("release 2"));
    }
}
