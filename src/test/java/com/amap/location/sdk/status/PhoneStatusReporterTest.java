package com.amap.location.sdk.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.amap.location.sdk.TestHost;
import com.amap.location.signal.SignalHost;
import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatusReporterTest {
    private AmapServer server;

    @After
    public void tearDown() {
        AmapCloudManager.getInstance().update(new JSONObject());
        server.stop();
    }

    /**
     * Keeps only tunnel event lines of type 110131, cut from "action=" onward.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (String line : TestHost.LOG) {
            if (line.startsWith("s/upwrap: 110131@")) {
                events.add(line.substring(line.indexOf("action=")));
            }
        }
        return events;
    }

    @Test
    public void reportsTheGnssModelAndPhoneStateChangesThroughTheTunnel() throws Exception {
        server = AmapServer.start();
        Application app = SignalHost.start();
        AmapCloudManager.getInstance().update(new JSONObject().put("tunnel", new JSONObject()
                .put("url", server.url(AmapServer.TUNNEL_UPLOAD)).put("batch", 1)));
        SignalHost.idle(10);
        // The model is set before the reporter starts, so its start-up block carries it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setGnssHardwareModelName("gnss-chip-7");
        // The log is shared across tests and setup lines, so it is cleared here; only lines the
        // reporter writes from now on are counted.
        TestHost.LOG.clear();

        PhoneStatusReporter reporter = new PhoneStatusReporter(Looper.getMainLooper());
        reporter.start();
        SignalHost.idle(10);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        SignalHost.idle(1100);
        // After stop, the Wi-Fi change below must add no event.
        reporter.stop();
        SignalHost.idle(10);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        SignalHost.idle(1100);

        // Exactly two events, both from while the reporter ran.
        assertEquals(List.of("action=-1", "action=8"), events());
        assertTrue(TestHost.LOG.toString(), TestHost.LOG.toString().contains("wifi=0,net="));
        List<String> blocks = new ArrayList<>();
        for (AmapServer.Request request : server.requests(AmapServer.TUNNEL_UPLOAD)) {
            JSONArray array = new JSONObject(request.bodyText()).optJSONArray("blocks");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject block = array.getJSONObject(i);
                // Block data travels as Base64 in the upload JSON; flag 0 is Base64.DEFAULT.
                blocks.add(block.getInt("type") + ":" + new String(Base64.decode(block.getString("data"), 0)));
            }
        }
        assertTrue(blocks.toString(), blocks.contains("102133:gnss-chip-7"));
    }
}
