package com.amap.location.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.offline.db.MiniOfflineDatabase;
import com.amap.location.signal.SignalHost;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MiniOfflineCoreTest {

    @Before
    public void setUp() throws Exception {
        SignalHost.start();
        // lowLocation.db is opened once per process: each test opens it in its own app
        Field instance = MiniOfflineDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Clearing the static field makes the next access open the database inside this test's
        // application.
        instance.set(null, null);
    }

    static AmapCellLte cell(boolean main, int tac, int ci, int dbm) {
        AmapCellLte cell = new AmapCellLte(main);
        cell.tac = tac;
        cell.ci = ci;
        cell.signalStrength = dbm;
        // A current timestamp keeps the cell from counting as stale, as the stale case below does.
        cell.lastUpdateUtcMills = System.currentTimeMillis();
        return cell;
    }

    static AmapFps fps(AmapCellLte... cells) {
        AmapFps fps = new AmapFps();
        for (AmapCellLte cell : cells) {
            fps.cells.add(cell);
        }
        return fps;
    }

    static AmapLocationNetwork fix(double lat, double lon, float accuracy) {
        AmapLocationNetwork fix = new AmapLocationNetwork();
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(accuracy);
        fix.setLocationUtcTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void learnsTheServingCellFromFixesAndLocatesFromIt() {
        MiniOfflineCore core = new MiniOfflineCore();
        AmapFps scan = fps(cell(true, 4321, 1001, -70), cell(false, 4321, 1002, -90));
        core.saveScan(scan, fix(39.900, 116.400, 40));
        core.saveScan(scan, fix(39.901, 116.401, 35));
        // Three fixes of the same serving cell. The answer below is the last one (39.902), not
        // their mean (39.901).
        core.saveScan(scan, fix(39.902, 116.402, 30));

        // A fresh core answers, so what was learned outlives the instance that learned it.
        AmapLocationNetwork located = new MiniOfflineCore().locate(fps(cell(true, 4321, 1001, -75)), 800);
        assertNotNull(located);
        assertEquals("mini", located.getCacheType());
        assertEquals(39.902, located.getLatitude(), 1e-6);
        assertEquals(116.402, located.getLongitude(), 1e-6);
        // The accuracy is the one asked for (800), not that of any learned fix.
        assertEquals(800, located.getAccuracy(), 0);

        assertNull(core.locate(fps(cell(true, 4321, 9999, -70)), 800));
    }

    @Test
    public void whatIsLearnedAndWhichCellsAnswer() {
        MiniOfflineCore core = new MiniOfflineCore();
        // network fixes that are too coarse or of the kinds 4/14 are not learned; nor are stale cells
        AmapLocationNetwork coarse = fix(30.0, 120.0, 600);
        core.saveScan(fps(cell(true, 77, 1, -70)), coarse);
        AmapLocationNetwork kind14 = fix(30.0, 120.0, 20);
        kind14.setRetype("14");
        core.saveScan(fps(cell(true, 77, 2, -70)), kind14);
        AmapCellLte stale = cell(true, 77, 3, -70);
        // Moving the update time back twice the expiry makes the cell certainly stale when it is
        // saved.
        stale.lastUpdateUtcMills -= 2 * OfflineConfig.cellExpireMillis;
        core.saveScan(fps(stale), fix(30.0, 120.0, 20));
        for (int ci = 1; ci <= 3; ci++) {
            assertNull(core.locate(fps(cell(true, 77, ci, -70)), 5000));
        }

        // a cell learned only as a neighbour answers when the serving cell is unknown, for a wide enough
        // accuracy and a strong enough neighbour: weight -50 dBm → 80 reaches the 1500 m threshold, -100 does not
        core.saveScan(fps(cell(true, 88, 1, -70), cell(false, 88, 2, -50), cell(false, 88, 3, -100)),
                fix(31.0, 121.0, 20));
        // The same scan gives nothing at 900 and the neighbour's learned position at 1200.
        assertNull(core.locate(fps(cell(true, 88, 9, -70), cell(false, 88, 2, -50)), 900));
        AmapLocationNetwork neighbour = core.locate(fps(cell(true, 88, 9, -70), cell(false, 88, 2, -50)), 1200);
        assertEquals(31.0, neighbour.getLatitude(), 1e-6);
        assertNull(core.locate(fps(cell(true, 88, 9, -70), cell(false, 88, 3, -100)), 1200));
        // a Wi-Fi heard with the neighbour when it was learned lifts it to full confidence
        AmapFps withWifi = fps(cell(true, 88, 10, -70), cell(false, 88, 4, -100));
        AmapWifi wifi = new AmapWifi(false);
        // The Wi-Fi MAC is held as a 48-bit long.
        wifi.mac = 0x0a0b0c0d0e0fL;
        wifi.rssi = -60;
        wifi.lastUpdateUtcMills = System.currentTimeMillis();
        withWifi.wifis.add(wifi);
        core.saveScan(withWifi, fix(32.0, 122.0, 20));
        // The serving cell becomes unknown, leaving only the weak -100 dBm neighbour. That
        // neighbour alone gave no fix at 513, so the Wi-Fi is what makes this answer.
        withWifi.cells.set(0, cell(true, 88, 11, -70));
        assertEquals(32.0, core.locate(withWifi, 1200).getLatitude(), 1e-6);
    }
}
