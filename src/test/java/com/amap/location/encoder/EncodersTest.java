package com.amap.location.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.flatbuf.table.AttrEntry;
import com.amap.location.collection.flatbuf.table.CellTable;
import com.amap.location.collection.flatbuf.table.FpsTable;
import com.amap.location.collection.flatbuf.table.LteCell;
import com.amap.location.collection.flatbuf.table.NrCell;
import com.amap.location.collection.flatbuf.table.TrackTable;
import com.amap.location.collection.flatbuf.table.UploadTable;
import com.amap.location.collection.flatbuf.table.WifiEntry;
import com.amap.location.collection.fps.model.FpsInput;
import com.amap.location.sdk.TestHost;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EncodersTest {
    private AmapLocation fix;

    @Before
    public void setUp() throws Exception {
        TestHost.start(RuntimeEnvironment.getApplication());
        // the signal packing reads the cloud switch once
        AmapCloudManager.getInstance().update(new JSONObject("{\"newapicol\":true}"));
        // The switch is cached in a static field. Clearing it makes this test read the value just
        // set instead of one left by an earlier test.
        Field cached = FpsBuilder.class.getDeclaredField("newApiEnabled");
        cached.setAccessible(true);
        cached.set(null, null);
        fix = new AmapLocation("gps", 0, 0);
        // Coordinates are stored in millionths of a degree: 39.908 becomes 39908000. The time
        // 1700000000000 ms is kept as is and also as 1700000000 s.
        fix.setLatitude(39.908);
        fix.setLongitude(116.397);
        fix.setAccuracy(8);
        fix.setLocationUtcTime(1700000000000L);
        // The optional satelliteCount attribute becomes the location's satellite count.
        fix.putOptAttr("satelliteCount", 9);
    }

    @Test
    public void fpsRecordReadsBackWithLocationCellsAndWifis() {
        // The registered LTE cell is written first, with main set to 1.
        AmapCellLte lte = new AmapCellLte(true);
        lte.tac = 4100;
        lte.ci = 26013;
        // rsrp is offset by 142 into the top byte of quality: -95 becomes 47.
        lte.rsrp = -95;
        AmapCellNr nr = new AmapCellNr(false);
        nr.tac = 7;
        nr.nci = 68000000000L;
        nr.ssRsrq = 150;
        FpsInput input = new FpsInput();
        input.cells = Arrays.asList(lte, nr);
        input.label = "46000";
        AmapWifi ap = new AmapWifi(false);
        ap.mac = 0x112233445566L;
        ap.ssid = "office";
        ap.rssi = -60;

        // Passing the AP's own mac as the connected one marks its entry connected.
        byte[] bytes = new FpsBuilder().build(fix, input, ap.mac, Collections.singletonList(ap));

        FpsTable table = FpsTable.getRootAsFpsTable(ByteBuffer.wrap(bytes));
        assertEquals(39908000, table.location().lat());
        assertEquals(116397000, table.location().lng());
        assertEquals(9, table.location().satellites());
        assertEquals(1700000000L, table.location().time());
        assertEquals(1700000000000L, table.location().timeMs());
        assertEquals("46000", table.cells().label());
        assertEquals(2, table.cells().cellsLength());
        CellTable first = table.cells().cells(0);
        assertEquals(3, first.type());
        assertEquals(1, first.main());
        LteCell lteRead = first.info(new LteCell());
        assertEquals(26013, lteRead.ci());
        assertEquals(-95 + 142, lteRead.quality() >>> 24);
        // an ss_rsrq above range packs to 101 (+142), above every in-range value
        NrCell nrRead = table.cells().cells(1).info(new NrCell());
        assertEquals(68000000000L, nrRead.nci());
        assertEquals(101 + 142, (nrRead.quality() >> 16) & 0xff);
        WifiEntry wifi = table.wifis().wifis(0);
        assertEquals(0x112233445566L, wifi.mac());
        assertEquals("office", wifi.ssid());
        assertEquals(-60, wifi.rssi());
        assertTrue(wifi.connected());
    }

    @Test
    public void trackAndUploadRecordsReadBack() {
        // cn0 38.6 is rounded to 39, and the azimuth 181f reads back as 181.
        AmapSatellite sat = new AmapSatellite(1, 12, 38.6f, true, 45f, 181f, false, false, false, 0f);
        // The calcType byte is written exactly as given.
        byte[] track = new TrackBuilder().build(fix, Collections.singletonList(sat), (byte) 3);
        TrackTable trackTable = TrackTable.getRootAsTrackTable(ByteBuffer.wrap(track));
        assertEquals(3, trackTable.calcType());
        assertEquals(39908000, trackTable.location().lat());
        assertEquals(1700000000L, trackTable.location().time());
        assertEquals(1700000000000L, trackTable.location().timeMs());
        assertEquals(1, trackTable.satellitesLength());
        assertEquals(12, trackTable.satellites(0).sn());
        assertEquals(39, trackTable.satellites(0).cn0());
        assertEquals(181, trackTable.satellites(0).azimuth());

        UploadItem item = new UploadItem(UploadItem.TYPE_TRACK, track);
        item.setData(new byte[]{1, 2, 3});
        UploadBufferBuilder builder = new UploadBufferBuilder();
        // The header becomes the sign array. A null extra leaves no extra array.
        byte[] header = builder.buildHeader();
        UploadTable upload = UploadTable.getRootAsUploadTable(
                ByteBuffer.wrap(builder.build(header, null, Collections.singletonList(item))));
        assertArrayEquals(header, upload.signArray());
        assertNull(upload.extraArray());
        AttrEntry entry = upload.items(0);
        assertEquals(UploadItem.TYPE_TRACK, entry.type());
        assertArrayEquals(new byte[]{1, 2, 3}, entry.dataArray());
        // nothing to upload without items or a sign
        assertNull(builder.build(header, null, Collections.<UploadItem>emptyList()));
        // A null sign also yields no buffer.
        assertNull(builder.build(null, null, Collections.singletonList(item)));
    }
}
