package com.amap.location.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.location.sdk.TestHost;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.tunnel.TunnelProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class UpTunnelForwarderTest {
    private AmapServer server;

    @After
    public void tearDown() {
        AmapCloudManager.getInstance().update(new JSONObject());
        server.stop();
    }

    @Test
    public void logsReachTheHostAndTunnelDataIsUploadedToTheServer() throws Exception {
        server = AmapServer.start();
        TestHost.start(RuntimeEnvironment.getApplication());
        ALLog.i("core", "info line");
        ALLog.d("core", "debug line");
        assertTrue(TestHost.LOG.contains("i/core: info line"));
        assertFalse("LogForwarder drops debug lines", TestHost.LOG.contains("d/core: debug line"));

        AmapContext.initUptunnel(new UpTunnelForwarder());
        AmapCloudManager.getInstance().update(new JSONObject().put("tunnel", new JSONObject()
                .put("url", server.url(AmapServer.TUNNEL_UPLOAD)).put("batch", 2)));
        ShadowLooper.idleMainLooper();

        UpTunnel.addCount(100239);
        UpTunnel.reportEvent(110131, "screen on".getBytes());
        assertTrue(TestHost.LOG.contains("s/upwrap: 110131@screen on"));
        assertEquals(0, server.requests(AmapServer.TUNNEL_UPLOAD).size());
        UpTunnel.reportBlockData(102134, "Hardware : test".getBytes());
        ShadowLooper.idleMainLooper();

        assertEquals(1, TunnelProxy.getCount(100239));
        assertEquals(1, server.requests(AmapServer.TUNNEL_UPLOAD).size());
        JSONObject upload = new JSONObject(server.requests(AmapServer.TUNNEL_UPLOAD).get(0).bodyText());
        assertEquals(1, upload.getJSONObject("counts").getInt("100239"));
        assertTrue(upload.getJSONArray("events").toString().contains("\"type\":110131"));
        assertTrue(upload.getJSONArray("blocks").toString().contains("\"type\":102134"));
    }
}
