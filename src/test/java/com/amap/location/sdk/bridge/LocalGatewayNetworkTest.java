package com.amap.location.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.sdk.TestHost;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class LocalGatewayNetworkTest {
    private AmapServer server;

    @After
    public void tearDown() {
        AmapCloudManager.getInstance().update(new JSONObject());
        server.stop();
    }

    @Test
    public void requestsReachTheHostAndTheGatewayAnswersWhatItRecorded() throws Exception {
        server = AmapServer.start();
        // The echo answers with the number of requests recorded so far, this one included, so each
        // answer shows which request produced it.
        server.handle("/echo", request -> AmapServer.Response.json("{\"n\":" + server.requests("/echo").size() + "}"));
        TestHost.start(RuntimeEnvironment.getApplication());
        INetwork network = AmapContext.getNetwork();

        HttpRequest request = new HttpRequest();
        request.url = server.url("/echo");
        assertEquals("{\"n\":1}", new String(network.get(request).body));
        request.body = "x".getBytes();
        assertEquals(200, network.post(request).statusCode);
        final AtomicReference<HttpResponse> async = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Runs on another thread; the latch allows up to 5 s. n is 3 because the POST was request
        // 2.
        network.get(request, (response, req) -> {
            async.set(response);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("{\"n\":3}", new String(async.get().body));
        assertEquals(3, server.requests("/echo").size());

        // Turns the gateway on for the echo URL. The idle lets the cloud listener on the main
        // looper apply it.
        AmapCloudManager.getInstance().update(new JSONObject()
                .put("gateway", new JSONObject().put("enable", 1).put("urls", new org.json.JSONArray()
                        .put(server.url("/echo")))));
        ShadowLooper.idleMainLooper();
        HttpRequest cached = new HttpRequest();
        cached.url = server.url("/echo");
        // The first GET after enabling still reaches the server and records answer 4. The next GET
        // is served from that record, so the server count stays at 4.
        assertEquals("{\"n\":4}", new String(network.get(cached).body));
        HttpResponse local = network.get(cached);
        assertTrue(local instanceof LocalHttpResponse);
        assertEquals("{\"n\":4}", new String(local.body));
        assertEquals("answered locally, not sent", 4, server.requests("/echo").size());
    }
}
