package com.amap.location.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellIdentityWcdmaBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.WifiScanResultBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WifiCellSignalTest {
    private Context app;

    @Before
    public void setUp() {
        app = SignalHost.start();
    }

    /** Waits for the SDK's signal thread, then runs the work looper. */
    private static void settle(List<?> until) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms of real time, about five seconds. It returns at once for
        // a list that already has an entry.
        for (int i = 0; i < 250 && until.isEmpty(); i++) {
            Thread.sleep(20);
            SignalHost.idle(10);
        }
    }

    @Test
    public void wifiScanReachesEveryListenerWithConnectionAndState() throws Exception {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager shadowWm = shadowOf(wm);
        wm.setWifiEnabled(true);
        shadowWm.setIsScanAlwaysAvailable(true);
        // SSIDs are quoted here as the system reports them, and the listeners see them unquoted.
        shadowWm.setScanResults(Arrays.asList(
                new WifiScanResultBuilder().setBssid("00:11:22:33:44:55").setSsid("\"home\"").setRssi(-50)
                        .setFrequency(2412).build(),
                new WifiScanResultBuilder().setBssid("66:77:88:99:aa:bb").setSsid("\"cafe\"").setRssi(-70)
                        .setFrequency(5180).build()));
        shadowWm.setConnectionInfo(new WifiInfo.Builder().setBssid("00:11:22:33:44:55").setRssi(-50).build());
        DhcpInfo dhcp = new DhcpInfo();
        // This value is passed through unchanged to getDhcpInfo.
        dhcp.gateway = 0x0101a8c0;
        shadowWm.setDhcpInfo(dhcp);

        IWifiManager wifi = AmapContext.getSignalManager().getWifi();
        final List<String> first = new CopyOnWriteArrayList<>();
        final List<String> second = new CopyOnWriteArrayList<>();
        AmapWifiListener a = (wifis, updated) -> first.add(wifis.size() + " " + updated + " " + wifis.get(0).ssid
                + " " + wifis.get(0).rssi + " " + Long.toHexString(wifis.get(0).mac));
        wifi.addWifiChangedListener(a, AmapContext.getWorkLooper());
        wifi.addWifiChangedListener((wifis, updated) -> second.add(wifis.get(1).ssid + " " + wifis.get(1).frequency),
                AmapContext.getWorkLooper());

        // the shadow answers a scan with SCAN_RESULTS_AVAILABLE, as the device does
        assertTrue(wifi.startScan());
        SignalHost.idle(10);
        settle(first);
        settle(second);
        // Long.toHexString drops leading zeros, so 0x001122334455 prints as "1122334455". Both
        // results arrive in scan order, with updated true.
        assertEquals(Arrays.asList("2 true home -50 1122334455"), first);
        assertEquals(Arrays.asList("cafe 5180"), second);

        AmapWifi connected = wifi.getConnectionInfo();
        assertEquals(0x001122334455L, connected.mac);
        assertTrue(connected.connected);
        assertEquals(0x0101a8c0, wifi.getDhcpInfo().gateway);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(wifi.isScanAlwaysAvailable());

        // a listener removed hears no more scans
        wifi.removeWifiChangedListener(a);
        wifi.startScan();
        // This loops on the second listener's second entry instead of calling settle, which would
        // stop at once on a list that is not empty.
        for (int i = 0; i < 250 && second.size() < 2; i++) {
            Thread.sleep(20);
            SignalHost.idle(10);
        }
        assertEquals(1, first.size());
        assertEquals(2, second.size());
    }

    @Test
    public void cellListConvertsEveryRadioAndUpdatesReachListeners() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadowTm = shadowOf(tm);
        // The CDMA cell below carries no MCC of its own. Its "460" matches the first three digits
        // of this operator.
        shadowTm.setNetworkOperator("46000");
        shadowTm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellInfoCdma cdma = new CellInfoCdma();
        // sid 13824 and bid 4001 are the second and third arguments. The cell's signalStrength,
        // -80, is the first of the strength values.
        cdma.setCellIdentity(new CellIdentityCdma(5, 13824, 4001, 0, 0, null, null));
        cdma.setCellSignalStrength(new CellSignalStrengthCdma(-80, -20, -90, -20, 8));
        List<CellInfo> infos = Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityLteBuilder
                        .newBuilder().setMcc("460").setMnc("00").setTac(4321).setCi(123456).setPci(7).build()).build(),
                CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("460")
                        .setMnc("01").setLac(10).setCid(20).build()).build(),
                CellInfoWcdmaBuilder.newBuilder().setCellIdentity(CellIdentityWcdmaBuilder.newBuilder()
                        .setMcc("460").setMnc("01").setLac(30).setCid(40).setPsc(5).build()).build(),
                CellInfoNrBuilder.newBuilder().setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("460")
                        .setMnc("00").setTac(77).setNci(9876543210L).setPci(3).build()).build(),
                cdma);
        shadowTm.setAllCellInfo(infos);

        ITelephonyManager telephony = AmapContext.getSignalManager().getTelephony();
        List<AmapCell> cells = telephony.getCellList();
        // All five radios convert, in the order they were given.
        assertEquals(5, cells.size());
        AmapCellLte lte = (AmapCellLte) cells.get(0);
        // main follows setRegistered(true) on the LTE cell.
        assertTrue(lte.main);
        assertEquals("460", lte.mcc);
        assertEquals(4321, lte.tac);
        assertEquals(123456, lte.ci);
        AmapCellGsm gsm = (AmapCellGsm) cells.get(1);
        assertEquals(10, gsm.lac);
        assertEquals(20, gsm.cid);
        assertEquals(5, ((AmapCellWcdma) cells.get(2)).psc);
        assertEquals(9876543210L, ((AmapCellNr) cells.get(3)).nci);
        AmapCellCdma cdmaCell = (AmapCellCdma) cells.get(4);
        assertEquals(13824, cdmaCell.sid);
        assertEquals(4001, cdmaCell.bid);
        assertEquals("460", cdmaCell.mcc);
        assertEquals(-80, cdmaCell.signalStrength);
        assertEquals("46000", telephony.getNetworkOperator());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, telephony.getNetworkType());

        final List<String> first = new CopyOnWriteArrayList<>();
        final List<String> second = new CopyOnWriteArrayList<>();
        telephony.addCellStatusListener(listener(first), AmapContext.getWorkLooper());
        telephony.addCellStatusListener(listener(second), AmapContext.getWorkLooper());
        // a change after the 500 ms throttle reaches every listener
        SignalHost.idle(600);
        Thread.sleep(600);
        SignalHost.idle(10);
        // Registration may already have delivered the full list, so it is cleared and only the
        // change is counted.
        first.clear();
        second.clear();
        shadowTm.setAllCellInfo(infos.subList(0, 2));
        settle(first);
        settle(second);
        assertEquals(Arrays.asList("2"), first);
        assertEquals(Arrays.asList("2"), second);

        // an update asked for answers through the same listeners
        Thread.sleep(600);
        first.clear();
        // This list answers requestCellUpdate; it holds one cell, so the listener sees "1".
        shadowTm.setCallbackCellInfos(infos.subList(0, 1));
        assertTrue(telephony.requestCellUpdate());
        settle(first);
        assertEquals(Arrays.asList("1"), first);
    }

    private static AmapCellListener listener(final List<String> seen) {
        return new AmapCellListener() {
            @Override
            public void onCellInfoChanged(List<AmapCell> cells) {
                seen.add(String.valueOf(cells.size()));
            }

            @Override
            public void onDataConnectionStateChanged() {
            }

            @Override
            public void onSignalStrengthsChanged(int gsmDbm, int cdmaDbm, int lteDbm) {
            }
        };
    }
}
