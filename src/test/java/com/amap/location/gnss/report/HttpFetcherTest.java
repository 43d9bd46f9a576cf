package com.amap.location.gnss.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.gnss.GnssTestHost;
import com.amap.location.support.network.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    /** {err, status, body} of one fetch */
    static Object[] fetch(String url) throws InterruptedException {
        // Slots follow the callback order: [0] err, [1] status code, [2] body. They are written on
        // the fetcher's thread and read only after the latch is released.
        final Object[] result = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        HttpRequest request = new HttpRequest();
        request.url = url;
        HttpFetcher.getInstance().fetch(request, new HttpFetcher.ResponseCallback() {
            @Override
            public void onResult(int err, int statusCode, String content, Throwable error) {
                result[0] = err;
                result[1] = statusCode;
                result[2] = content;
                done.countDown();
            }
        });
        // Waiting at most 10 s makes a callback that never arrives fail the test instead of
        // hanging it. The latch also makes the callback's writes visible here.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void okNotFoundAndAFailedConnectionGiveTheirResultCodes() throws Exception {
        AmapServer server = AmapServer.start();
        GnssTestHost.start();
        server.handle("/model/tree.txt", request -> AmapServer.Response.json("{\"classes\":[0]}"));
        try {
            Object[] ok = fetch(server.url("/model/tree.txt"));
            // A 200 answer with a body reports err 1.
            assertEquals(1, ok[0]);
            assertEquals(200, ok[1]);
            assertEquals("{\"classes\":[0]}", ok[2]);

            Object[] missing = fetch(server.url("/model/none.txt"));
            // A 404 reports err 6 and still passes the HTTP status through.
            assertEquals(6, missing[0]);
            assertEquals(404, missing[1]);
        } finally {
            // Stopping inside finally also sets up the last case, which needs the port to have no
            // listener.
            server.stop();
        }
        // nothing listens any more: the host's network gives an answer without a body
        Object[] failed = fetch(server.url("/model/tree.txt"));
        // A connection with no answer reports err 5 and status 0.
        assertEquals(5, failed[0]);
        assertEquals(0, failed[1]);
    }
}
