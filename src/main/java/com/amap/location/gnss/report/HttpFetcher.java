/*
 * Runs an HTTP GET away from the caller and reports the outcome through a callback. fetch hands a
 * runnable to ThreadUtils.execute; the runnable sends the request through the platform network
 * layer and reads the body as a string. It then closes the stream and calls onResult on every
 * path. A single shared instance is created lazily.
 */
package com.amap.location.gnss.report;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.IOUtils;
import com.amap.location.support.util.ThreadUtils;

import java.io.InputStream;

public class HttpFetcher {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static HttpFetcher instance;
    private static Object sharedLock = new Object();

    public static abstract class ResponseCallback {
        /**
         * Checked only once, before the request is sent; a request already sent still completes
         * and reports its result.
         */
        private volatile boolean cancelled = false;

        private boolean isCancelled() {
            return cancelled;
        }

        /**
         * statusCode stays 0 if no response arrived, and content is "" unless the body was read.
         */
        public abstract void onResult(int err, int statusCode, String content, Throwable error);
    }

    private Object lock = new Object();

    private HttpFetcher() {
    }

    public static HttpFetcher getInstance() {
        if (instance == null) {
            synchronized (sharedLock) {
                if (instance == null) {
                    instance = new HttpFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the request and the callback both run inside the submitted runnable. err
     * ends as 1 on success, 3 if cancelled, 4 for a null response, 6 for a status of 400 or above,
     * 5 for a null stream, and 7, with error set, if anything throws.
     */
    public void fetch(final HttpRequest request, final ResponseCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int err = 0;
                String responseBody = "";
                int statusCode = 0;
                Throwable error = null;
                InputStream is = null;
                try {
                    if (callback.isCancelled()) {
                        err = 3;
                        return;
                    }
                    // Set to false on the caller's request before sending it; the body is then
                    // read from response.stream.
                    request.returnBytes = false;
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    if (response == null) {
                        err = 4;
                        return;
                    }
                    statusCode = response.statusCode;
                    if (statusCode >= 400) {
                        err = 6;
                        return;
                    }
                    is = response.stream;
                    if (is == null) {
                        err = 5;
                        return;
                    }
                    responseBody = IOUtils.readString(is);
                    err = 1;
                } catch (Throwable e) {
                    err = 7;
                    error = e;
                } finally {
                    IOUtils.closeQuietly(is);
                    // Placed in finally so the callback runs on every path, including the early
                    // returns above.
                    callback.onResult(err, statusCode, responseBody, error);
                }
            }
        });
    }
}
