package com.amap.location.gnss;

import static com.amap.location.gnss.GnssTestHost.count;
import static com.amap.location.gnss.GnssTestHost.epoch;
import static com.amap.location.gnss.GnssTestHost.feed;
import static com.amap.location.gnss.GnssTestHost.feedSatellites;
import static com.amap.location.gnss.GnssTestHost.fix;
import static com.amap.location.gnss.GnssTestHost.report;
import static com.amap.location.gnss.GnssTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.gnss.GnssTestHost.Fb;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class Gnss3dmaTest {
    private AmapServer server;

    @After
    public void tearDown() throws Exception {
        // Resets the static 3DMA cloud config, the iod state and the parsed 3DMA config, so later
        // tests in the same process start with 3DMA off.
        AmapCloudManager.getInstance().update(new JSONObject().put("gnss3dma", new JSONObject().put("enable", false)));
        MessageCenter.setIod(0, 0);
        GnssAlgoConfig.parse3dmaConfig(new JSONObject().put("enable", false).put("fenceurl", "").put("modelurl", "")
                .put("reportmode", 1));
        server.stop();
    }

    /**
     * A model zip with three entries, each holding its own name as content.
     */
    static byte[] modelZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"buildings.bin", "grid.bin", "params.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void insideTheFenceOutdoorsThe3dmaModelIsLoadedAndItsFixesReachTheSinkUntilTheFixLeaves() throws Exception {
        server = AmapServer.start();
        // A fence box from 39.8,116.3 to 40.0,116.5. The fix at 39.9,116.4 lies inside it and
        // 31.2,121.5 outside.
        String fence = Base64.getEncoder().encodeToString("39.8,116.3,40.0,116.5".getBytes());
        server.handle("/3dma/fence", request -> AmapServer.Response.json(
                "[{\"fence\":\"" + fence + "\",\"md5id\":\"f1\"}]"));
        final byte[] zip = modelZip();
        server.handle("/3dma/model", request -> new AmapServer.Response(200, "application/zip", zip));
        GnssTestHost.start();
        AmapCloudManager.getInstance().update(new JSONObject().put("gnss3dma", new JSONObject().put("enable", true)
                .put("fenceurl", server.url("/3dma/fence")).put("modelurl", server.url("/3dma/model"))
                .put("reportmode", 2)));
        MessageCenter.setIod(1, 80);// indoors
        GnssAlgoManagerTest.feedEphemeris();
        final GnssAlgoManager manager = new GnssAlgoManager();
        manager.start(true);
        final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();
        GnssAlgoState state = new GnssAlgoState();
        state.setCallback(GnssAlgoManagerTest.sink(fixes));
        // Type 3 is 3DMA; its fixes carry softGnssType 3.
        manager.requestAlgo(3, state);

        final int[] steps = {0};
        // At least 7 rounds and exactly one fence request, so the lack of a model request below is
        // not just a matter of timing.
        assertTrue(waitFor(() -> ++steps[0] > 6 && server.requests("/3dma/fence").size() == 1,
                () -> manager.updateLocation(fix("gps", 39.9, 116.4))));
        assertEquals("no model indoors", 0, server.requests("/3dma/model").size());
        assertEquals(0, fixes.size());
        // Going outdoors is what lets the model be fetched and 3DMA start.
        MessageCenter.setIod(2, 80);// outdoors

        assertTrue("3DMA fix inside the fence", waitFor(() -> fixes.size() > 0, () -> {
            manager.updateLocation(fix("gps", 39.9, 116.4));
            feedSatellites(8);
            feed(epoch(40, 38, 35, 33, 30, 28));
        }));
        assertEquals(3, fixes.get(0).getOptAttr("softGnssType"));
        assertEquals(39.9, fixes.get(0).getLatitude(), 1e-9);
        // The model is requested with id set to the fence entry's md5id.
        assertEquals("f1", server.requests("/3dma/model").get(0).query.replace("id=", ""));

        Fb frame = report(100840);
        // Field 12 carries the fence's md5id.
        assertEquals("f1", frame.getString(12));
        assertEquals(39.9, frame.getTable(1).getDouble(5), 1e-9);
        Fb satellites = frame.getTable(3);// the satellites the manager saw, with their times
        assertEquals(8, satellites.length(2));
        assertTrue(satellites.getLong(1) > satellites.getLong(0));// unix time after elapsed time
        // Six measurements, one per value in the epoch fed.
        assertEquals(6, frame.getTable(2).length(2));// the last epoch's measurements

        // outside the fence the model is dropped and 3DMA stops
        final int[] last = {-1, 0};
        assertTrue("3DMA stopped outside", waitFor(() -> last[1] >= 5, () -> {
            manager.updateLocation(fix("gps", 31.2, 121.5));
            feedSatellites(8);
            feed(epoch(40, 38, 35, 33, 30, 28));
            int now = count(100840);
            last[1] = now == last[0] ? last[1] + 1 : 0;
            last[0] = now;
        }));
        GnssAlgoManagerTest.stopAndWait(manager);
    }
}
