package com.amap.location.gnss;

import static com.amap.location.gnss.GnssTestHost.epoch;
import static com.amap.location.gnss.GnssTestHost.feed;
import static com.amap.location.gnss.GnssTestHost.fix;
import static com.amap.location.gnss.GnssTestHost.report;
import static com.amap.location.gnss.GnssTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amap.location.gnss.GnssTestHost.Fb;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.tree.TreeModelHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class SignalQualityTreeTest {
    private AmapServer server;

    @After
    public void tearDown() {
        // GnssAlgoConfig and the cloud config are static and would otherwise carry into the next
        // test in this JVM.
        GnssAlgoConfig.algoEnabled = false;
        GnssAlgoConfig.modelLoadType = 0;
        GnssAlgoConfig.intervalMillis = 1000;
        GnssAlgoConfig.baseUrl = "";
        AmapCloudManager.getInstance().update(new JSONObject());
        server.stop();
    }

    /**
     * Yields 0 while no 100212 report exists yet: report returns null and the call fails, which
     * the catch absorbs.
     */
    private static int reportedSamples() {
        try {
            return report(100212).length(21);
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void theTreeFetchedFromTheServerMarksFixesWeakWhileTheSignalsArePoorAndReports100212() throws Exception {
        server = AmapServer.start();
        // one split: mean C/N0 (feature 7) at or under 30 dB-Hz is class 1 (poor)
        server.handle("/model/gnss_tree.txt", request -> AmapServer.Response.json("{\"leftChilds\":[1,-1,-1],"
                + "\"rightChilds\":[2,-1,-1],\"thresholds\":[30,-2,-2],\"indices\":[7,-2,-2],\"classes\":[0,1,0],"
                + "\"featureflag\":[1,1,1,1]}"));
        GnssTestHost.start();
        AmapCloudManager.getInstance().update(new JSONObject()
                .put("gnssrtk", new JSONObject().put("enable", true).put("mode", 1).put("interval", 100)
                        .put("baseurl", server.url("/model/")).put("model", "gnss_tree").put("modelloadtype", 1))
                .put("gnss3dma", new JSONObject().put("enable", false)));
        GnssAlgoManagerTest.feedEphemeris();
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        final Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        final GnssAlgoManager manager = new GnssAlgoManager();
        manager.start(true);
        final GnssFilter filter = new GnssFilter(AmapContext.getWorkLooper(), manager);
        final int[] code = new int[1];

        // Filtering fixes is what prompts the model load, so the step keeps doing it until the
        // tree's name shows up.
        assertTrue("model loaded", waitFor(() -> "gnss_tree".equals(TreeModelHolder.modelName),
                () -> filter.filter(fix("gps", 39.9, 116.4))));
        // Exactly one request proves repeated filter calls did not fetch the model again.
        assertEquals(1, server.requests("/model/gnss_tree.txt").size());

        assertTrue("weak after three poor epochs", waitFor(() -> code[0] == 3, () -> {
            AmapLocation gps = fix("gps", 39.9, 116.4);
            manager.updateLocation(gps);
            // Mean C/N0 is (26+25+24+23+22)/5 = 24, which is at or under 30, so the tree gives
            // class 1.
            feed(epoch(26, 25, 24, 23, 22));
            code[0] = filter.filter(gps);
        }));
        // the sink hears the result just before the report is built
        assertTrue(waitFor(() -> GnssTestHost.count(100212) >= 3, null));
        Fb quality = report(100212);
        assertEquals(1, quality.getInt(2));// class
        assertEquals(5, quality.getInt(11));// measurements seen
        assertEquals("gnss_tree_1", quality.getString(5));
        // The feature vector holds 32 values. Index 7 must carry the 24.0 mean the tree split on.
        assertEquals(32, quality.length(15));
        assertEquals(24.0, quality.doubleAt(15, 7), 1e-9);// mean C/N0
        assertEquals(5, quality.length(18));
        assertEquals(39.9, quality.getTable(16).getDouble(5), 1e-9);

        assertTrue("good again after three strong epochs", waitFor(() -> code[0] == 0, () -> {
            AmapLocation gps = fix("gps", 39.9, 116.4);
            manager.updateLocation(gps);
            // Mean C/N0 is 41.8, over 30, so the tree gives class 0.
            feed(epoch(45, 44, 42, 40, 38));
            code[0] = filter.filter(gps);
        }));
        assertEquals(0, report(100212).getInt(2));

        // the phone's rotation, sampled while the tree runs, goes with the report
        assertTrue("rotation samples reported", waitFor(() -> reportedSamples() > 0, () -> {
            manager.updateLocation(fix("gps", 39.9, 116.4));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setTimestamp(7000000000L).setValues(new float[]{0, 0, 0.2f, 0.98f}).build());
            feed(epoch(45, 44, 42, 40, 38));
        }));
        Fb sample = report(100212).tableAt(21, 0);
        assertEquals(7000000000L, sample.getLong(1));
        assertEquals(4, sample.length(2));
        assertEquals(0.2f, sample.floatAt(2, 2), 1e-6);
        GnssAlgoManagerTest.stopAndWait(manager);
    }
}
