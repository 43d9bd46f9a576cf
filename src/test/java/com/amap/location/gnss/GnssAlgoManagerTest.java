package com.amap.location.gnss;

import static com.amap.location.gnss.GnssTestHost.count;
import static com.amap.location.gnss.GnssTestHost.epoch;
import static com.amap.location.gnss.GnssTestHost.feed;
import static com.amap.location.gnss.GnssTestHost.fix;
import static com.amap.location.gnss.GnssTestHost.report;
import static com.amap.location.gnss.GnssTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.location.gnss.GnssTestHost.Fb;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.SoftGnssSink;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.rtk.EphemerisManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GnssAlgoManagerTest {

    /** the sink the caller (DriftFilter) gives: keeps every soft fix */
    static SoftGnssSink sink(final List<AmapLocation> fixes) {
        return new SoftGnssSink() {
            @Override
            public void onSoftLocation(int type, AmapLocation location) {
                // Null fixes are skipped, so every entry is a real fix.
                if (location != null) {
                    fixes.add(location);
                }
            }
        };
    }

    static AmapLocation softType(List<AmapLocation> fixes, int type) {
        for (AmapLocation location : fixes) {
            // Integer.valueOf(type).equals compares by value and is false when the attribute is
            // missing.
            if (Integer.valueOf(type).equals(location.getOptAttr("softGnssType"))) {
                return location;
            }
        }
        return null;
    }

    /**
     * Writes a file and registers it as broadcast ephemeris; the tests do this before the manager
     * starts.
     */
    static void feedEphemeris() throws Exception {
        File nav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "brdc.nav");
        Files.write(nav.toPath(), "ephemeris".getBytes());
        EphemerisManager.getInstance().updateEphemeris(nav.getAbsolutePath(), "brdc");
    }

    static void stopAndWait(GnssAlgoManager manager) throws InterruptedException {
        // Destroy, then join every GnssAlgoManager thread for up to 5 s each, so no algorithm work
        // spills into the next test.
        manager.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("GnssAlgoManager".equals(thread.getName())) {
                thread.join(5000);
            }
        }
    }

    @Test
    public void softAgnssAndDriftFusionRunOnTheManagerThreadAndHandTheirFixesToTheSink() throws Exception {
        GnssTestHost.start();
        AmapCloudManager.getInstance().update(new JSONObject()
                .put("gnsssoft", new JSONObject().put("reportlevel", 1).put("mode", 4))
                .put("gnss3dma", new JSONObject().put("enable", false)));
        feedEphemeris();
        final GnssAlgoManager manager = new GnssAlgoManager();
        final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();
        GnssAlgoState soft = new GnssAlgoState();
        soft.setCallback(sink(fixes));
        manager.requestAlgo(1, soft);// before the thread is ready: kept
        manager.start(true);

        final AmapLocation gps = fix("gps", 39.9, 116.4);
        final AmapLocation network = fix("network", 39.91, 116.41);
        // 1234 lets the test tell the manager's copy, which is stamped later, from the caller's
        // object, which must keep 1234.
        network.setLocationUtcTime(1234L);
        assertTrue("soft AGNSS fix", waitFor(() -> fixes.size() > 0, () -> {
            manager.updateLocation(gps);
            manager.updateExternalLocation(network);
            // Each round feeds a GNSS fix, a network fix and one epoch of six measurements.
            feed(epoch(40, 38, 35, 33, 30, 28));
        }));
        AmapLocation softFix = fixes.get(0);
        assertEquals(1, softFix.getOptAttr("softGnssType"));
        assertEquals(39.9, softFix.getLatitude(), 1e-9);
        assertEquals(116.4, softFix.getLongitude(), 1e-9);
        assertEquals("the caller's network fix keeps its time", 1234L, network.getLocationUtcTime());

        // report 100541: the stable fix, the network fix as status location, the satellites used
        Fb full = report(100541);
        assertNotNull(full);
        Fb location = full.getTable(2);
        assertEquals(116.4, location.getDouble(4), 1e-9);
        assertEquals(39.9, location.getDouble(5), 1e-9);
        assertEquals("gps", location.getString(3));
        assertEquals(39.91, full.getTable(3).getDouble(2), 1e-9);
        assertTrue("the manager's copy is stamped", full.getTable(3).getLong(0) > 1234L);
        // Field 10 lists the six satellites from the epoch.
        assertEquals(6, full.length(10));
        assertEquals(3, full.intAt(10, 2));
        assertEquals("15.20.00.121", full.getString(15));
        Fb orbit = full.tableAt(8, 0);
        assertEquals(6, orbit.length(2));
        // 40.0 is the first value of the epoch fed.
        assertEquals(40.0, orbit.tableAt(2, 0).getDouble(8), 1e-6);

        // drift fusion (type 2) takes over once soft AGNSS is released
        manager.releaseAlgo(1);
        fixes.clear();
        GnssAlgoState fusion = new GnssAlgoState();
        fusion.setCallback(sink(fixes));
        // The manager has a GNSS fix before type 2 is requested.
        manager.updateLocation(fix("gps", 39.92, 116.42));
        manager.requestAlgo(2, fusion);
        assertTrue("fusion fix", waitFor(() -> softType(fixes, 2) != null, () -> {
            manager.updateLocation(fix("gps", 39.92, 116.42));
            feed(epoch(40, 38, 35, 33, 30, 28));
        }));
        assertEquals(39.92, softType(fixes, 2).getLatitude(), 1e-9);
        Fb epoch = report(100542);
        assertNotNull(epoch);
        assertEquals(116.42, epoch.getTable(2).getDouble(4), 1e-9);
        assertEquals(6, epoch.length(5));

        manager.releaseAlgo(2);
        manager.stop();
        // Counted after stop but before destroy. After destroy a further epoch must add no report;
        // the 100 ms sleep gives stray work time to show.
        int reports = count(100541) + count(100542);
        stopAndWait(manager);
        feed(epoch(40, 38, 35, 33, 30));
        Thread.sleep(100);
        assertEquals("nothing runs after destroy", reports, count(100541) + count(100542));
    }
}
