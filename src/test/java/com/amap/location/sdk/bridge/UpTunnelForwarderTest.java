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
        // Debug lines are not forwarded, while info lines are.
        assertFalse("LogForwarder drops debug lines", TestHost.LOG.contains("d/core: debug line"));

        AmapContext.initUptunnel(new UpTunnelForwarder());
        // With batch 2, the event alone sends nothing. The block is the second item and causes one
        // upload, which also carries the count.
        AmapCloudManager.getInstance().update(new JSONObject().put("tunnel", new JSONObject()
                .put("url", server.url(AmapServer.TUNNEL_UPLOAD)).put("batch", 2)));
        ShadowLooper.idleMainLooper();
        // the tunnel is process-wide: first send what earlier tests left in it
        TunnelProxy.pause();
        TunnelProxy.resume();
        ShadowLooper.idleMainLooper();
        // Uploads are counted from here, so data left by earlier tests does not shift the indices.
        int sent = server.requests(AmapServer.TUNNEL_UPLOAD).size();

        UpTunnel.addCount(199001);
        UpTunnel.reportEvent(110131, "screen on".getBytes());
        // Events are also logged as "s/upwrap: <type>@<text>".
        assertTrue(TestHost.LOG.contains("s/upwrap: 110131@screen on"));
        assertEquals(sent, server.requests(AmapServer.TUNNEL_UPLOAD).size());
        UpTunnel.reportBlockData(102134, "Hardware : test".getBytes());
        ShadowLooper.idleMainLooper();

        assertEquals(1, TunnelProxy.getCount(199001));
        assertEquals(sent + 1, server.requests(AmapServer.TUNNEL_UPLOAD).size());
        JSONObject upload = new JSONObject(server.requests(AmapServer.TUNNEL_UPLOAD).get(sent).bodyText());
        assertEquals(1, upload.getJSONObject("counts").getInt("199001"));
        assertEquals(110131, upload.getJSONArray("events").getJSONObject(0).getInt("type"));
        assertEquals(102134, upload.getJSONArray("blocks").getJSONObject(0).getInt("type"));
    }
}
