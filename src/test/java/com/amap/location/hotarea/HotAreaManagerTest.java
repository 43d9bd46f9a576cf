package com.amap.location.hotarea;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.location.collection.CollectConfig;
import com.amap.location.device.DefaultDeviceInfo;
import com.amap.location.sdk.TestHost;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AmapServer;
import server.HotGridEndpoint;

@RunWith(RobolectricTestRunner.class)
public class HotAreaManagerTest {
    @Test
    public void downloadsTheCityGridAndAnswersInsideAndOutside() throws Exception {
        TestHost.start(RuntimeEnvironment.getApplication());
        HeaderConfig.setDeviceInfoImpl(new DefaultDeviceInfo(null));
        // The adcode picks which city grid is requested, so it has to match the "110000" grid
        // served below.
        HeaderConfig.setAdCode("110000");
        AmapServer server = AmapServer.start();
        try {
            // Serves one grid: adcode 110000, scale 1000, with the single hot point (116.397,
            // 39.908).
            HotGridEndpoint.serve(server, "/hot_area", "110000", 1000, new double[]{116.397, 39.908});
            CollectConfig.FpsConfig.setUrl(server.url("/hot_area"));
            HotAreaManager manager = new HotAreaManager(AmapContext.getWorkLooper());

            AmapLocation inside = fix(116.397, 39.908);
            // The first query only sets off the download, because the grid is not loaded yet. Its
            // answer is ignored.
            manager.isInHotArea(inside);
            // Runs the tasks queued on the main looper so the downloaded grid is in place before
            // the assertions.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(manager.isInHotArea(inside));
            assertFalse(manager.isInHotArea(fix(116.397 + 0.05, 39.908)));
            // The endpoint adds "/v1" to the configured URL. A single request shows that later
            // queries reuse the grid instead of fetching it again.
            assertTrue(server.requests("/hot_area/v1").size() == 1);
        } finally {
            server.stop();
        }
    }

    private static AmapLocation fix(double lon, double lat) {
        AmapLocation location = new AmapLocation("gps", 0, 0);
        location.setLongitude(lon);
        location.setLatitude(lat);
        return location;
    }
}
