package com.amap.location.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.SystemClock;

import com.amap.location.sdk.TestHost;
import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each test starts the SDK with GPS enabled and simulates locations through the shadow
 * LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssSignalTest {
    private ShadowLocationManager shadowLm;
    private IGnssManager gnss;

    @After
    public void tearDown() {
        // The cloud settings outlive a test, so whatever a test turns on, such as gnssReset, is
        // cleared here.
        AmapCloudManager.getInstance().update(new JSONObject());
    }

    @Before
    public void setUp() {
        // The log is cleared so the request count in the gnssReset test sees only lines from its
        // own run.
        TestHost.LOG.clear();
        Context app = SignalHost.start();
        shadowLm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gnss = AmapContext.getSignalManager().getGnss();
    }

    /**
     * Records what the SDK delivers, and the thread the last location arrived on.
     */
    private static class Recorder extends AmapLocationListener {
        final List<AmapLocation> fixes = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        Thread thread;

        Recorder(String name) {
            super(name);
        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
            thread = Thread.currentThread();
        }

        @Override
        public void onProviderEnabled(String provider) {
            events.add("on " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            events.add("off " + provider);
        }
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void gpsAndPassiveFixesReachEveryListenerOnTheWorkLooper() {
        Recorder first = new Recorder("first");
        Recorder second = new Recorder("second");
        Recorder passive = new Recorder("passive");
        assertTrue(gnss.requestGnssUpdates(first, AmapContext.getWorkLooper()));
        assertTrue(gnss.requestGnssUpdates(second, AmapContext.getWorkLooper()));
        assertTrue(gnss.requestPassiveUpdates(passive, AmapContext.getWorkLooper()));
        assertTrue(gnss.isOnGnssRequest());

        shadowLm.simulateLocation(fix(39.9, 116.4));
        SignalHost.idle(10);

        assertEquals(1, first.fixes.size());
        assertEquals(1, second.fixes.size());
        assertEquals(1, passive.fixes.size());
        assertEquals(39.9, first.fixes.get(0).getLatitude(), 1e-9);
        assertEquals(116.4, second.fixes.get(0).getLongitude(), 1e-9);
        assertEquals("gps", passive.fixes.get(0).getProvider());
        // The work looper is the main looper, which the test thread runs through SignalHost.idle.
        assertEquals(Thread.currentThread(), first.thread);
        // Diagnosis type 0 marks a normal location.
        assertEquals(0, first.fixes.get(0).getDiagnosisType());
        // a mock fix is marked as one not to be trusted
        Location mock = fix(39.9, 116.4);
        mock.setMock(true);
        shadowLm.simulateLocation(mock);
        SignalHost.idle(10);
        assertEquals(1, first.fixes.get(1).getDiagnosisType());

        // Disabling the provider reaches the active listeners as onProviderDisabled and makes
        // isGnssEnable false.
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SignalHost.idle(10);
        assertTrue(first.events.contains("off gps"));
        assertTrue(second.events.contains("off gps"));
        assertFalse(gnss.isGnssEnable());

        gnss.removeGnssUpdates(first);
        gnss.removeGnssUpdates(second);
        // With both active listeners removed no GPS request remains. The passive listener stays
        // registered.
        assertTrue(!gnss.isOnGnssRequest());
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLm.simulateLocation(fix(40.0, 116.5));
        SignalHost.idle(10);
        // first stopped at two locations, the normal one and the mock. passive got all three.
        assertEquals(2, first.fixes.size());
        assertEquals(3, passive.fixes.size());
    }

    @Test
    public void theSystemIsAskedOnceForTheSmallestIntervalAndOnlyWithPermission() {
        Recorder slow = new Recorder("slow");
        // Minimum intervals of 5000 and 1000 ms give a single system request at the smaller one,
        // 1000.
        slow.setMinTime(5000);
        Recorder fast = new Recorder("fast");
        fast.setMinTime(1000);
        gnss.requestGnssUpdates(slow, AmapContext.getWorkLooper());
        gnss.requestGnssUpdates(fast, AmapContext.getWorkLooper());
        List<LocationRequest> requests = shadowLm.getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(1000, requests.get(0).getIntervalMillis());
        gnss.removeGnssUpdates(fast);
        // Removing the fast listener asks again at the next smallest interval, 5000. Removing the
        // last listener cancels the request.
        assertEquals(5000, shadowLm.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        gnss.removeGnssUpdates(slow);
        assertTrue(shadowLm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // With both location permissions denied, a request is refused and nothing reaches the
        // system.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        gnss.requestGnssUpdates(fast, AmapContext.getWorkLooper());
        assertFalse(gnss.isOnGnssRequest());
        assertTrue(shadowLm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withTheCloudsGnssResetTheRequestIsMadeAgainWhenGpsComesBack() throws Exception {
        AmapCloudManager.getInstance().update(new JSONObject().put("gnssReset", true));
        // The SDK is started again after the cloud update, and the manager is fetched anew from
        // it.
        SignalHost.start();
        gnss = AmapContext.getSignalManager().getGnss();
        gnss.requestGnssUpdates(new Recorder("reset"), AmapContext.getWorkLooper());
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Each idle of 1100 ms runs whatever falls due within that time after the provider change.
        SignalHost.idle(1100);
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignalHost.idle(1100);
        // Two requests are logged: one at registration and one more when GPS comes back. The
        // system still holds only one.
        long requests = TestHost.LOG.stream().filter(l -> l.startsWith("s/upwrap: 110143@system gps request")).count();
        assertEquals(2, requests);
        assertEquals(1, shadowLm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void satellitesNmeaMeasurementsAndNavigationReachTheirListeners() throws Exception {
        final List<Object> seen = new ArrayList<>();
        gnss.registerSatelliteStatusCallback(new AmapSatelliteStatusListener() {
            @Override
            public void onSatelliteChanged(int usedInFix, float avgCn0, List<AmapSatellite> list) {
                seen.add("sat " + usedInFix + " " + avgCn0 + " " + list.size());
            }

            @Override
            public void onFirstFix(int ttff) {
                seen.add("ttff " + ttff);
            }

            @Override
            public void onStarted() {
                seen.add("started");
            }

            @Override
            public void onStopped() {
                seen.add("stopped");
            }
        }, AmapContext.getWorkLooper());
        gnss.addNmeaListener((timestamp, nmea) -> seen.add("nmea " + nmea), AmapContext.getWorkLooper());
        gnss.registerGnssMeasurementsCallback(new AmapGnssMeasurementListener() {
            @Override
            public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> list, AmapGnssClock clock) {
                seen.add("rgm " + list.size() + " svid " + list.get(0).svid + " clock " + clock.timeNanos);
            }

            @Override
            public void onStatusChanged(int status) {
            }
        }, AmapContext.getWorkLooper());
        gnss.registerGnssNavigationMessageCallback(new AmapGnssNavigationListener() {
            @Override
            public void onGnssNavigationMessageReceived(AmapGnssNavigation navigation) {
                seen.add("nav " + navigation.svid);
            }

            @Override
            public void onStatusChanged(int status) {
            }
        }, AmapContext.getWorkLooper());

        shadowLm.simulateGnssStatusStarted();
        shadowLm.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 40f, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 30f, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 20f, 45, 90, true, true, false, false, 0, false, 0)
                .build());
        shadowLm.simulateGnssStatusFirstFix(1200);
        String gga = "$GPGGA,092750.000,5321.6802,N,00630.3372,W,1,8,1.03,61.7,M,55.2,M,,*76";
        shadowLm.simulateNmeaMessage(gga, 5000L);
        GnssClock clock = new GnssClock();
        clock.setTimeNanos(123456789L);
        GnssMeasurement measurement = new GnssMeasurement();
        measurement.setSvid(7);
        measurement.setCn0DbHz(30);
        shadowLm.simulateGnssMeasurementsEvent(new GnssMeasurementsEvent.Builder()
                .setClock(clock).setMeasurements(Collections.singletonList(measurement)).build());
        // measurements closer than the cloud's "maxrgminter" (500 ms) to the last are dropped
        shadowLm.simulateGnssMeasurementsEvent(new GnssMeasurementsEvent.Builder()
                .setClock(clock).setMeasurements(Collections.singletonList(measurement)).build());
        // the shadow has no navigation-message hook: feed the system callback the provider registered
        Field proxyField = GnssServiceProxy.class.getDeclaredField("provider");
        proxyField.setAccessible(true);
        Object sys = proxyField.get(GnssServiceProxy.getInstance());
        Field navField = sys.getClass().getDeclaredField("navigationCallback");
        navField.setAccessible(true);
        GnssNavigationMessage message = new GnssNavigationMessage();
        message.setSvid(21);
        ((GnssNavigationMessage.Callback) navField.get(sys)).onGnssNavigationMessageReceived(message);
        SignalHost.idle(10);

        assertTrue(seen.toString(), seen.contains("started"));
        // "sat 2 30.0 3" means two of the three satellites are used (the third has usedInFix
        // false). 30.0 is the mean C/N0 of all three, (40+30+20)/3; the two used ones alone would
        // give 35.
        assertTrue(seen.toString(), seen.contains("sat 2 30.0 3"));
        assertTrue(seen.toString(), seen.contains("ttff 1200"));
        assertTrue(seen.toString(), seen.contains("nmea " + gga));
        assertTrue(seen.toString(), seen.contains("rgm 1 svid 7 clock 123456789"));
        assertTrue(seen.toString(), seen.contains("nav 21"));
        // Only one measurement batch gets through, because the identical second one arrived within
        // the interval.
        assertEquals(1, seen.stream().filter(e -> e.toString().startsWith("rgm")).count());

        assertEquals(3, gnss.getAmapSatellites().size());
        // Two GPS satellites are above 25: the ones at 40 and 30, but not the one at 20.
        assertEquals(2, gnss.getCn0Count(GnssStatus.CONSTELLATION_GPS, 25));
        // The GGA arrived at 5000. Asked for at 5200 it is still returned, split on commas with
        // the UTC time at index 1. Asked for at 9000 it is too old, so null comes back.
        assertEquals("092750.000", gnss.getGGA(5200L)[1]);
        assertNull(gnss.getGGA(9000L));
        assertNotNull(gnss.getAmapMeasurements());
    }
}
