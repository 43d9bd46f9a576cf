package com.amap.location.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.location.collection.collector.FpsEncoder;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.data.CollectData;
import com.amap.location.collection.flatbuf.table.FpsTable;
import com.amap.location.collection.upload.UploadManager;
import com.amap.location.collection.upload.peak.PeakConfig;
import com.amap.location.sdk.TestHost;
import com.amap.location.signal.SignalManagerImpl;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.platform.IPlatformStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {
    /**
     * A fixed clock that the platform status returns as both wall and elapsed time. Retry delays
     * are stepped by adding to it instead of waiting.
     */
    private long now = 1700000000000L;

    @Before
    public void setUp() {
        TestHost.start(RuntimeEnvironment.getApplication());
        // The upload manager reads time through AmapContext, so this must be installed before the
        // manager is built.
        AmapContext.initPlatformStatus(new IPlatformStatus() {
            @Override
            public long getCurrentTimeMillis() {
                return now;
            }

            @Override
            public long getElapsedRealtime() {
                return now;
            }

            @Override
            public boolean releaseAssetsFile(String assetName, String destPath) {
                return false;
            }
        });
        // The signal provider and manager are set up on the shared work looper before the
        // components under test are created.
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManagerImpl());
        AmapContext.getSignalManager().setWorkLooper(AmapContext.getWorkLooper());
    }

    @Test
    public void uploadsWaitForWifiOrCnwussOutsidePeakHoursAndRetryAfterDrt() {
        CollectConfig config = new CollectConfig();
        UploadManager uploads = new UploadManager(AmapContext.getWorkLooper(), config);
        uploads.start();
        UploadItem a = item();
        UploadItem b = item();
        uploads.enqueue(a);
        uploads.enqueue(b);
        // Robolectric's active network is mobile data: held until the cloud allows it
        assertNull(uploads.getLastResult());
        // Allowing mobile uploads sends only the first queued item; b waits until a's result is
        // reported.
        config.getUploadConfig().setFlag(true);
        UploadItem sent = uploads.getLastResult();
        assertEquals(Collections.singletonList(a), sent.getItems());

        // With drt 60, a failed send is held. A 61000 ms step passes the 60 s wait, and the same
        // item goes out again.
        PeakConfig.setDrt(60);
        uploads.onResult(false, sent);
        assertNull(uploads.getLastResult());
        now += 61000;
        assertEquals(Collections.singletonList(a), uploads.getLastResult().getItems());

        // A peak window covering the current hour of the fixed clock holds uploads. An empty
        // string removes the window again.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        PeakConfig.setPeakTime(hour + "-" + (hour + 1));
        assertNull(uploads.getLastResult());
        PeakConfig.setPeakTime("");

        // Success drops a and lets b out. Pausing holds the queue, and resuming sends again.
        uploads.onResult(true, sent);
        assertEquals(Collections.singletonList(b), uploads.getLastResult().getItems());
        uploads.pause();
        assertNull(uploads.getLastResult());
        uploads.resume();
        assertNotNull(uploads.getLastResult());
    }

    @Test
    public void fingerprintsNeedDistanceOrTimeDropBadCellsAndWifisAtSpeed() throws Exception {
        // a new process: the encoder keeps its last fix and the cells it has seen process-wide, other tests' among them
        Field instance = FpsEncoder.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A cell with tac 0 and ci 0 is dropped. Only the good cell reaches the first record.
        AmapCellLte good = lte(4100, 26013);
        AmapCellLte bad = lte(0, 0);
        // The first fix after a reset is always encoded.
        FpsTable first = encode(fix(22.5400, 114.0500, 1, 0), good, bad);
        assertEquals(1, first.cells().cellsLength());
        assertEquals(1, first.wifis().wifisLength());

        // 11 m and 5 s on: nothing
        assertNull(FpsEncoder.getInstance().encode(signal(fix(22.5401, 114.0500, 1, 5000), lte(4100, 26014))));
        // 110 m on at 50 m/s: no Wi-Fi; the cell no longer seen is in the history
        FpsTable fast = encode(fix(22.5410, 114.0500, 50, 6000), lte(4100, 26014));
        assertNull(fast.wifis());
        assertEquals(1, fast.cells().cellTimesLength());
    }

    @Test
    public void cloudCfupTurnsWifiScanningOffAndOnAgain() throws Exception {
        CollectConfig config = new CollectConfig();
        // cfup false switches Wi-Fi tracking off, cts sets the track flag and cnwuss 1 sets the
        // upload flag. A later config holding only cfup turns tracking back on.
        CollectConfigParser.applyConfig(new JSONObject("{\"cfup\":false,\"cts\":true,\"cnwuss\":1}"), config);
        assertFalse(config.getFpsConfig().isTrackOpen());
        assertTrue(config.getTrackConfig().isFlag());
        assertTrue(config.getUploadConfig().isFlag());
        CollectConfigParser.applyConfig(new JSONObject("{\"cfup\":true}"), config);
        assertTrue(config.getFpsConfig().isTrackOpen());
    }

    private static UploadItem item() {
        // One-byte payloads only give the queue something to send.
        UploadItem item = new UploadItem(UploadItem.TYPE_FPS, new byte[]{1});
        item.setData(new byte[]{2});
        return item;
    }

    private static FpsTable encode(AmapLocation location, AmapCell... cells) {
        UploadItem item = FpsEncoder.getInstance().encode(signal(location, cells));
        return FpsTable.getRootAsFpsTable(ByteBuffer.wrap(item.getBytes()));
    }

    /**
     * Every signal carries the same single AP, so a missing Wi-Fi table is down to the fix, not
     * the scan.
     */
    private static CollectData.SignalInfo signal(AmapLocation location, AmapCell... cells) {
        CollectData.SignalInfo signal = new CollectData.SignalInfo();
        signal.location = location;
        signal.cells = Arrays.asList(cells);
        AmapWifi wifi = new AmapWifi(false);
        wifi.mac = 0x665544332211L;
        wifi.rssi = -70;
        signal.wifis.add(wifi);
        return signal;
    }

    /**
     * Spacing uses the fix's own time, not the injected clock: 5000 means 5 s after the first fix.
     * 0.0001 degrees of latitude is about 11 m, and 0.0010 is about 110 m.
     */
    private static AmapLocation fix(double lat, double lon, float speed, long time) {
        AmapLocation location = new AmapLocation("gps", 0, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setLocationUtcTime(1600000000000L + time);
        return location;
    }

    private static AmapCellLte lte(int tac, int ci) {
        AmapCellLte cell = new AmapCellLte(true);
        cell.tac = tac;
        cell.ci = ci;
        cell.signalStrength = -90;
        return cell;
    }
}
