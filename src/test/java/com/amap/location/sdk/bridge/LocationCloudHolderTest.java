package com.amap.location.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.sdk.TestHost;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.cloud.LocationCloudRequester;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class LocationCloudHolderTest {
    private AmapServer server;

    @After
    public void tearDown() {
        // The holder is stopped before the config is reset, so the reset is not followed by a
        // refetch.
        LocationCloudHolder.stop();
        AmapCloudManager.getInstance().update(new JSONObject());
        server.stop();
    }

    @Test
    public void cloudConfigIsFetchedServedAndListenersAreNotified() throws Exception {
        server = AmapServer.start();
        server.setCloudConfig("{\"gnssrtk\":true,\"maxrgminter\":800,\"hms\":{\"timeout\":3000}}");
        TestHost.start(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // Listens for the "hms" key and is notified on the work looper, which is the main looper,
        // so it needs an idle.
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("hms") {
            @Override
            public void onUpdated() {
                events.add("updated");
            }

            @Override
            public void onDisabled() {
                events.add("disabled");
            }
        }, AmapContext.getWorkLooper());

        LocationCloudRequester.setServerUrl(server.url(AmapServer.CLOUD));
        LocationCloudHolder.create(true, AmapContext.getWorkLooper());
        LocationCloudHolder.start();
        // Runs the fetch and the listener notification.
        ShadowLooper.idleMainLooper();

        assertTrue(server.requests(AmapServer.CLOUD).get(0).query.startsWith("mini=1"));
        assertTrue(AmapCloudManager.getInstance().getCloud("gnssrtk", false));
        // Keys missing from the config return the given default, e.g. 7 for "missing".
        assertEquals(800, AmapCloudManager.getInstance().getCloud("maxrgminter", 500));
        assertEquals(3000L, AmapCloudManager.getInstance().getCloud("hms", new JSONObject()).optLong("timeout"));
        assertEquals(7, AmapCloudManager.getInstance().getCloud("missing", 7));
        // The fetch caused exactly one notification.
        assertEquals("[updated]", events.toString());

        server.setCloudConfig("{\"gnssrtk\":false}");
        // A config without "hms" reports that key as disabled to its listener.
        AmapCloudManager.getInstance().update(new JSONObject("{\"gnssrtk\":false}"));
        ShadowLooper.idleMainLooper();
        assertEquals("[updated, disabled]", events.toString());
    }
}
