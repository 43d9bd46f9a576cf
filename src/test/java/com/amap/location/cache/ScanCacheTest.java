package com.amap.location.cache;

import static org.junit.Assert.assertEquals;

import com.amap.location.sdk.TestHost;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.wifi.AmapWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanCacheTest {
    @Test
    public void agesAreNegativeWhileUnchangedAndPositiveOnceChanged() {
        TestHost.start(RuntimeEnvironment.getApplication());
        // The cache is static and outlives a single test, so it is emptied first to keep earlier
        // entries from changing the ages below.
        ScanCache.clearAll();
        long now = System.currentTimeMillis();
        AmapCellLte a = lte(1, 11, -90, now - 5000);
        AmapCellLte b = lte(1, 12, -100, now - 5000);
        ScanCache.updateCells(Arrays.<AmapCell>asList(a, b));
        ScanCache.updateWifis(Collections.singletonList(wifi(0xA1L, -50, now - 8000)));

        // second scan: a unchanged, b changed signal, c new; the AP changed
        AmapCellLte b2 = lte(1, 12, -95, now - 2000);
        AmapCellLte c = lte(1, 13, -80, now - 3000);
        ScanCache.updateCells(Arrays.<AmapCell>asList(lte(1, 11, -90, now - 1000), b2, c));
        ScanCache.updateWifis(Collections.singletonList(wifi(0xA1L, -55, now - 4000)));

        // An unchanged cell keeps the time it was first seen and reports a negative age: first
        // scan at now-5000 gives -5 s. A changed or new entry gives a positive age from its latest
        // scan: b2 at now-2000 gives 2, c gives 3 and the AP gives 4. This assumes the test runs
        // in well under a second.
        assertEquals(-5, ScanCache.getCellSignal(ScanCache.packCellKey(1, 11)));
        assertEquals(2, ScanCache.getCellSignal(ScanCache.packCellKey(1, 12)));
        assertEquals(3, ScanCache.getCellSignal(ScanCache.packCellKey(1, 13)));
        assertEquals(4, ScanCache.getWifiSignal(0xA1L));
        // never seen
        assertEquals(0, ScanCache.getWifiSignal(0xB2L));

        ScanCache.clearAll();
        // After clearAll a known key reads 0, the same as one never seen.
        assertEquals(0, ScanCache.getCellSignal(ScanCache.packCellKey(1, 11)));
    }

    /**
     * Only the key fields (tac, ci), the signal and the scan time matter to the cache.
     */
    private static AmapCellLte lte(int tac, int ci, int signal, long time) {
        AmapCellLte cell = new AmapCellLte(false);
        cell.tac = tac;
        cell.ci = ci;
        cell.signalStrength = signal;
        cell.lastUpdateUtcMills = time;
        return cell;
    }

    private static AmapWifi wifi(long mac, int rssi, long time) {
        AmapWifi wifi = new AmapWifi(false);
        wifi.mac = mac;
        wifi.rssi = rssi;
        wifi.lastUpdateUtcMills = time;
        return wifi;
    }
}
