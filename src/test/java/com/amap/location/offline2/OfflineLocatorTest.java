package com.amap.location.offline2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.offline.LocationEngine;
import com.amap.location.offline.Settings2;
import com.amap.location.offline.locate.scheduler.OfflineScheduler;
import com.amap.location.signal.SignalHost;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfflineLocatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        SignalHost.start();
    }

    /** An offline pack as the scheduler downloads it (the offline cache is process-wide: each test its own cells). */
    private File pack(String... lines) throws Exception {
        File pack = folder.newFile();
        // Pack lines are joined with "\n", one record per line.
        Files.write(pack.toPath(), String.join("\n", lines).getBytes());
        return pack;
    }

    private static long key(int tac, int ci) {
        // The TAC goes in the high 32 bits and the CI in the low bits. For example, key(501, 1) =
        // 501 * 2^32 + 1 = 2151778615297.
        return ((long) tac << 32) | ci;
    }

    private static AmapFps scan(int tac, int ci, String... macs) {
        AmapFps fps = new AmapFps();
        AmapCellLte cell = new AmapCellLte(true);
        cell.tac = tac;
        cell.ci = ci;
        cell.lastUpdateUtcMills = System.currentTimeMillis();
        fps.cells.add(cell);
        for (String mac : macs) {
            AmapWifi wifi = new AmapWifi(false);
            wifi.mac = AmapWifi.macToLong(mac);
            wifi.rssi = -60;
            wifi.lastUpdateUtcMills = System.currentTimeMillis();
            fps.wifis.add(wifi);
        }
        return fps;
    }

    @Test
    public void locatesFromKnownAccessPointsAndKnownCells() throws Exception {
        // The fifth field comes back as a cell fix's accuracy (500). A sixth field of 50 instead
        // of 80 gives no fix below.
        OfflineScheduler.addPack(pack("cell," + key(501, 1) + ",39.950,116.350,500,80",
                "ap,00:11:22:33:44:01,39.951,116.351,30,90",
                "ap,00:11:22:33:44:02,39.953,116.353,50,90"));
        OfflineLocator locator = new OfflineLocator(new LocationEngine(), new Settings2(100, false));
        locator.start();

        AmapLocationNetwork wifi = locator.locate(scan(501, 1, "00:11:22:33:44:01", "00:11:22:33:44:02",
                "00:11:22:33:44:99"), 2, false);
        assertEquals("wifioff", wifi.getCacheType());
        // The mean of the two APs: (39.951 + 39.953) / 2 = 39.952, and likewise 116.352. The
        // accuracy is (30 + 50) / 2 = 40.
        assertEquals(39.952, wifi.getLatitude(), 1e-6);
        assertEquals(116.352, wifi.getLongitude(), 1e-6);
        assertEquals(40, wifi.getAccuracy(), 0);
        assertEquals("1", wifi.getRetype());

        // With no APs and a window of 0, the cell entry answers, with its own position and 500 m.
        AmapLocationNetwork cell = locator.locate(scan(501, 1), 0, false);
        assertEquals("file", cell.getCacheType());
        assertEquals(39.950, cell.getLatitude(), 1e-6);
        assertEquals(500, cell.getAccuracy(), 0);

        // Neither the cell nor the AP is in any pack.
        assertNull(locator.locate(scan(501, 2, "00:11:22:33:44:77"), 0, false));
        locator.stop();
    }

    @Test
    public void rulesOfTheAnswer() throws Exception {
        OfflineScheduler.addPack(pack("cell," + key(502, 1) + ",30.0,120.0,800,80",
                "cell," + key(502, 2) + ",30.0,120.0,800,50",
                "ap,00:11:22:33:55:01,30.001,120.001,30,90"));
        OfflineLocator locator = new OfflineLocator(new LocationEngine(), new Settings2(100, false));
        locator.start();
        // a caller asking for a Wi-Fi window gets no cell-only fix, and fewer known APs than the window give none
        assertNull(locator.locate(scan(502, 1), 1, false));
        assertNull(locator.locate(scan(502, 1, "00:11:22:33:55:01"), 2, false));
        assertNotNull(locator.locate(scan(502, 1, "00:11:22:33:55:01"), 1, false));
        // a cell of low confidence gives no fix; a synchronous query resolves nothing
        assertNull(locator.locate(scan(502, 2), 0, false));
        assertNull(locator.locate(scan(502, 1), 0, true));
        locator.stop();
    }

    private static AmapLocationNetwork fused(double lat, float accuracy) {
        AmapLocationNetwork fix = new AmapLocationNetwork();
        fix.setLatitude(lat);
        fix.setLongitude(116.400);
        fix.setAccuracy(accuracy);
        fix.setCorrect(true);
        return fix;
    }

    @Test
    public void aFusedFixFarFromTheCachedCellDropsIt() throws Exception {
        // Two identical cells: the first is tested against fixes directly, the second through the
        // coordinate conversion.
        OfflineScheduler.addPack(pack("cell," + key(503, 1) + ",39.900,116.400,300,80",
                "cell," + key(503, 2) + ",39.900,116.400,300,80"));
        OfflineLocator locator = new OfflineLocator(new LocationEngine(), new Settings2(100, false));
        locator.start();

        AmapLocationNetwork far = fused(39.930, 20);
        AmapLocationNetwork near = fused(39.9005, 20);
        AmapLocationNetwork coarse = fused(39.930, 150);

        // Near (about 55 m away) and coarse (150 m accuracy) fixes leave the cell cached. A
        // precise fix 0.03° (about 3.3 km) away drops it.
        locator.correct(scan(503, 1), near, "t1");
        locator.correct(scan(503, 1), coarse, "t2");
        assertNotNull(locator.locate(scan(503, 1), 0, false));
        locator.correct(scan(503, 1), far, "t3");
        assertNull(locator.locate(scan(503, 1), 0, false));
        // positions the engine keeps in another coordinate system (4) are converted before they are compared
        LocationEngine shifted = new LocationEngine();
        shifted.coordType = 4;
        // The conversion moves the cached 39.900 to 39.930. The far fix now agrees with it and the
        // near one is 3.3 km off.
        shifted.converter = latLon -> new double[]{latLon[0] + 0.03, latLon[1]};
        // A second locator works on the same process-wide cache, so its correction shows in the
        // first locator's answers.
        new OfflineLocator(shifted, new Settings2(100, false)).correct(scan(503, 2), far, "t4");
        assertNotNull(locator.locate(scan(503, 2), 0, false));
        new OfflineLocator(shifted, new Settings2(100, false)).correct(scan(503, 2), near, "t5");
        assertNull(locator.locate(scan(503, 2), 0, false));
        locator.stop();
    }

    @Test
    public void startPauseResumeAndStopDriveThePackScheduler() throws Exception {
        OfflineLocator locator = new OfflineLocator(new LocationEngine(), new Settings2(100, false));
        OfflineScheduler.addPack(pack("cell," + key(504, 1) + ",30.0,120.0,800,80"));
        // Before start the pack is not loaded.
        assertNull(locator.locate(scan(504, 1), 0, false));
        locator.start();
        assertNotNull(locator.locate(scan(504, 1), 0, false));
        locator.pause();
        OfflineScheduler.addPack(pack("cell," + key(504, 2) + ",30.0,120.0,800,80"));
        // A pack added while paused is not loaded until resume.
        assertNull(locator.locate(scan(504, 2), 0, false));
        locator.resume();
        assertNotNull(locator.locate(scan(504, 2), 0, false));
        locator.stop();
        OfflineScheduler.addPack(pack("cell," + key(504, 3) + ",30.0,120.0,800,80"));
        // After stop, new packs are no longer loaded.
        assertNull(locator.locate(scan(504, 3), 0, false));
    }
}
