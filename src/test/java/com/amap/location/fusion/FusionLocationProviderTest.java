package com.amap.location.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.HandlerThread;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.sensor.ISensorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.AmapServer;

/**
 * The fused provider as the app creates it: {@code new FusionLocationProvider(listener, true, workLooper)} and
 * {@code requestFromMain(typeBits, ...)}, fed GPS fixes and Wi-Fi scans through Robolectric's shadows and the
 * AMap server stand-in (its address given by the cloud config "netlocconfig".nlurl).
 */
@RunWith(RobolectricTestRunner.class)
public class FusionLocationProviderTest {
    private AmapServer server;
    private FusionHost.Recorder app;
    private FusionLocationProvider provider;

    @Before
    public void setUp() throws Exception {
        FusionHost.start();
        server = AmapServer.start();
        // The centroid of these three APs is 39.90033, 116.40033, which the network test expects
        // within 0.0005.
        server.location().addWifi("00:11:22:33:44:01", 39.9000, 116.4000);
        server.location().addWifi("00:11:22:33:44:02", 39.9010, 116.4000);
        server.location().addWifi("00:11:22:33:44:03", 39.9000, 116.4010);
        // Points the network locator at the test server and turns on the indoor locator and NMEA
        // GGA handling.
        FusionHost.cloud("{\"netlocconfig\":{\"nlurl\":\"" + server.url(AmapServer.LOCATION) + "\"},"
                + "\"indoorconfig\":{\"enable\":true},\"nmea_gga\":{\"enable\":true}}");
        app = new FusionHost.Recorder();
        // Built once per test; tearDown removes it.
        provider = new FusionLocationProvider(app, true, AmapContext.getWorkLooper());
    }

    @After
    public void tearDown() {
        // Removed first so no fixes arrive while the GNSS threads are drained and the server
        // stops.
        provider.removeFromMain();
        FusionHost.idle(10);
        // the GNSS algorithm threads handle the stop before the test ends: the runner clears every queue after it,
        // and a lost stop leaves the process-wide measurement listener marked started for the tests after this one
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("GnssAlgoManager".equals(thread.getName()) && thread.isAlive()) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        server.stop();
    }

    @Test
    public void gnssFixReachesTheApp() {
        // typeBits as these tests use them: 1 GNSS, 2 network, 3 both, 6 network and indoor.
        provider.requestFromMain(1, 1000, 0, true, false);
        // Lets the request posted to the main looper run before the fix is fed.
        FusionHost.idle(10);
        FusionHost.gps(39.95, 116.35, 3);
        AmapLocation fix = app.last();
        assertNotNull(fix);
        assertEquals("gps", fix.getProvider());
        assertEquals(39.95, fix.getLatitude(), 1e-9);
        assertEquals(116.35, fix.getLongitude(), 1e-9);
    }

    @Test
    public void networkFixFromAWifiScanReachesTheAppUntilRemoved() throws Exception {
        FusionHost.wifiScan("00:11:22:33:44:01", "00:11:22:33:44:02", "00:11:22:33:44:03");
        provider.requestFromMain(2, 1000, 0, false, false);
        FusionHost.idle(10);
        assertTrue(FusionHost.waitFor(() -> app.count("network") > 0));
        AmapLocation fix = app.last();
        assertEquals(39.9003, fix.getLatitude(), 0.0005);
        assertEquals(116.4003, fix.getLongitude(), 0.0005);

        FusionHost.idle(1000); // the network locator's next round
        assertTrue(FusionHost.waitFor(() -> app.count("network") > 1));

        provider.removeFromMain();
        FusionHost.idle(10);
        int seen = app.fixes.size();
        // Covers two network rounds on the looper clock, plus 500 ms real time for any server
        // answer already in flight.
        FusionHost.idle(2000);
        Thread.sleep(500);
        FusionHost.idle(10);
        assertEquals(seen, app.fixes.size());
    }

    @Test
    public void gnssWinsOverNetworkWhileFresh() throws Exception {
        FusionHost.wifiScan("00:11:22:33:44:01", "00:11:22:33:44:02", "00:11:22:33:44:03");
        provider.requestFromMain(3, 1000, 0, true, false);
        FusionHost.idle(10);
        assertTrue(FusionHost.waitFor(() -> app.count("network") > 0));
        FusionHost.gps(39.95, 116.35, 3);
        assertEquals("gps", app.last().getProvider());
        int networkSeen = app.count("network");
        // 2 s with a fresh GNSS fix: no new network fix may reach the app.
        FusionHost.idle(2000);
        Thread.sleep(500);
        FusionHost.idle(10);
        assertEquals(networkSeen, app.count("network"));
        assertEquals("gps", app.last().getProvider());
        // GNSS quiet for 5 s: the network locator is asked again
        FusionHost.idle(3000);
        // The 5 s of quiet are up; this extra second is the network locator's next round.
        FusionHost.idle(1000);
        assertTrue(FusionHost.waitFor(() -> app.count("network") > networkSeen));
        assertEquals("network", app.last().getProvider());
    }

    @Test
    public void silenceAfterAFixReportsLocTimeout() {
        provider.requestFromMain(1, 1000, 0, false, false);
        FusionHost.idle(10);
        FusionHost.gps(39.95, 116.35, 3);
        // The fix is 19 s old here with no timeout yet, and 20.5 s old after the next idle, so the
        // limit lies between the two.
        FusionHost.idle(19000);
        assertFalse(app.status.contains("loc-timeout"));
        FusionHost.idle(1500);
        assertTrue(app.status.contains("loc-timeout"));
    }

    @Test
    public void indoorLocatorReportsIndoor() throws Exception {
        // an indoor AP: the server stand-in answers retype -1, code 3 to the SDK's own network locator
        server.location().addIndoorWifi("00:11:22:33:44:09", 39.9001, 116.4001);
        FusionHost.wifiScan("00:11:22:33:44:09", "00:11:22:33:44:01");
        provider.requestFromMain(6, 1000, 0, false, false);
        FusionHost.idle(10);
        assertTrue(FusionHost.waitFor(() -> app.count("indoor") > 0));
        AmapLocation fix = null;
        // Keeps the last indoor fix, since network fixes can be mixed in among the others.
        for (AmapLocation l : app.fixes) {
            fix = "indoor".equals(l.getProvider()) ? l : fix;
        }
        assertEquals(39.9001, fix.getLatitude(), 1e-6);
        assertEquals(-9, fix.getSubType());
        assertEquals(Boolean.TRUE, fix.getOptAttr("hasgcj"));
    }

    @Test
    public void sensorsGiveHeadingAndOrientation() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        ssm.addSensor(acc);
        ssm.addSensor(mag);
        final float[] heading = {Float.NaN};
        final float[] orientation = new float[3];
        final int[] samples = new int[1];
        provider.addSensorListener(new SensorRecorder() {
            @Override
            public void onSetHeading(long time, int accuracy, float h) {
                heading[0] = h;
            }

            @Override
            public void onSetOrientation(long time, int accuracy, float a, float b, float c) {
                orientation[0] = a;
                orientation[1] = b;
                orientation[2] = c;
            }

            @Override
            public void onSetAccelerometer(long t, int a, float x, float y, float z, float rx, float ry, float rz) {
                samples[0]++;
            }
        });
        provider.requestFromMain(1, 1000, 0, true, false);
        // The provider registers its sensor listeners off the test thread, so wait for them before
        // sending events.
        assertTrue(FusionHost.waitFor(() -> !ssm.getListeners().isEmpty()));
        Thread.sleep(200);
        // the phone pitched up 30 degrees, its top pointing 90 degrees left of magnetic north
        float[] gravity = {0, 4.9033f, 8.4928f};
        float[] field = {30, 0, -40};
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(field)
                .setTimestamp(1000000000L).build());
        // The field comes 150 ms before gravity (timestamps 1.00 s and 1.15 s in ns); the heading
        // needs both.
        FusionHost.idle(150);
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(gravity)
                .setTimestamp(1150000000L).build());
        assertTrue(FusionHost.waitFor(() -> samples[0] > 0 && !Float.isNaN(heading[0])));
        float[] r = new float[9];
        float[] angles = new float[3];
        SensorManager.getRotationMatrix(r, null, gravity, field);
        SensorManager.getOrientation(r, angles);
        // getOrientation gives azimuth in radians within ±π. Here it is about -90°, and the
        // provider reports 0..360, hence +360, about 270.
        assertEquals(Math.toDegrees(angles[0]) + 360, heading[0], 0.5);
        // [pitch, roll, heading] as the proxy hands them on
        assertEquals(-30, orientation[0], 0.5);
        assertEquals(0, orientation[1], 0.5);
        assertEquals(heading[0], orientation[2], 0.01);
    }

    @Test
    public void detectorsCountTheJumpMarkTheSceneAndTheRtkSubtype() throws Exception {
        FusionHost.idle(1100);
        provider.requestFromMain(1, 1000, 0, false, false);
        FusionHost.idle(10);
        long t0 = System.currentTimeMillis() + 100000;
        FusionHost.gps(39.90, 116.40, 3, 5, t0);
        assertEquals(2, app.last().getOptAttrInt("scence", 0));
        // 0.09° of latitude is about 10008 m, covered in 2 s.
        FusionHost.gps(39.99, 116.40, 3, 5, t0 + 2000);
        // gps to gps, 10 km in 2 s: counted as a jump of that pair and as one over 5 km
        assertTrue(FusionHost.COUNTS.contains(100148));
        assertTrue(FusionHost.COUNTS.contains(100700));
        // Back near the first point: an out-and-back turn with an angle near 0.
        FusionHost.gps(39.90, 116.4001, 3, 5, t0 + 4000);
        assertTrue(FusionHost.COUNTS.contains(100204));

        // Speed 1 and accuracy 40 with no NMEA yet give subtype 771.
        FusionHost.gps(39.90, 116.40, 1, 40, t0 + 6000);
        assertEquals(771, app.last().getSubType());
        // A GGA sentence with fix quality 6, stamped at the next fix's time. After it, the same
        // fix gives subtype 770.
        FusionHost.nmea("$GPGGA,120000.00,3954.000,N,11624.000,E,6,08,0.9,50.0,M,0.0,M,,*47", t0 + 8000);
        FusionHost.gps(39.90, 116.40, 1, 40, t0 + 8000);
        assertEquals(770, app.last().getSubType());
    }

    /** an ISensorListener that keeps nothing unless told */
    private static class SensorRecorder implements ISensorListener {
        public void onSetAccelerometer(long t, int a, float x, float y, float z, float rx, float ry, float rz) {
        }

        public void onSetGyroscope(long t, int a, float x, float y, float z, float rx, float ry, float rz) {
        }

        public void onSetMagnetic(long t, int a, float x, float y, float z, float rx, float ry, float rz) {
        }

        public void onSetOrientation(long time, int accuracy, float azimuth, float pitch, float roll) {
        }

        public void onSetHeading(long time, int accuracy, float heading) {
        }

        public void onSetPressure(long time, int accuracy, float pressure) {
        }

        public void onSetTemperature(long time, int accuracy, float temperature) {
        }
    }
}
