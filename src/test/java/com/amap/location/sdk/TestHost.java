package com.amap.location.sdk;

import android.content.Context;
import android.os.Looper;

import com.amap.location.device.handler.AmapLooperImpl;
import com.amap.location.device.handler.HandlerThreadManagerImpl;
import com.amap.location.device.platform.PlatformStatusImpl;
import com.amap.location.device.storage.KeyValueStorerManagerImpl;
import com.amap.location.sdk.bridge.LocalGatewayNetwork;
import com.amap.location.sdk.bridge.LogForwarder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ILog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host app's part for the tests: a log that keeps its lines and a network over HttpURLConnection, and the
 * registrations AmapLocationInit.initialize makes for the services these tests use, on the main looper.
 */
public class TestHost {
    /**
     * Copy-on-write because the async network callbacks write from their own threads while tests
     * read. The list is static and never cleared here, so it keeps lines from earlier tests in the
     * same process.
     */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    /**
     * Each call replaces the process-wide registrations, so every test that calls it gets a fresh
     * log forwarder and network. LOG itself is not reset.
     */
    public static void start(Context context) {
        AmapContext.initContext(context);
        AmapContext.initHandlerThreadManager(new HandlerThreadManagerImpl());
        // The same files directory serves as both work paths.
        AmapContext.initWorkPath(context.getFilesDir().getAbsolutePath(), context.getFilesDir().getAbsolutePath());
        AmapContext.initPlatformStatus(new PlatformStatusImpl());
        AmapContext.initKeyValueStorerManager(new KeyValueStorerManagerImpl());
        AmapContext.initLog(new LogForwarder(log()));
        // Work runs on the main looper, so tests advance it by idling the main looper.
        AmapContext.initWorkLooper(new AmapLooperImpl(Looper.getMainLooper()));
        AmapContext.initNetwork(new LocalGatewayNetwork(network()));
    }

    public static ILog log() {
        return new ILog() {
            @Override
            public void d(String tag, String msg) {
                LOG.add("d/" + tag + ": " + msg);
            }

            @Override
            public void i(String tag, String msg) {
                LOG.add("i/" + tag + ": " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                LOG.add("w/" + tag + ": " + msg);
            }

            @Override
            public void e(String tag, String msg) {
                LOG.add("e/" + tag + ": " + msg);
            }

            @Override
            public void s(String tag, String type, String msg) {
                // The tag is dropped here: these lines read "s/<type>: msg", which is the form the
                // tests match, e.g. "s/upwrap: ...".
                LOG.add("s/" + type + ": " + msg);
            }
        };
    }

    public static INetwork network() {
        return new INetwork() {
            @Override
            public HttpResponse get(HttpRequest request) {
                return send("GET", request, null);
            }

            @Override
            public void get(final HttpRequest request, final ICallback callback) {
                // Each async call starts its own thread, so the callback never runs on the
                // caller's thread.
                new Thread(() -> callback.onResponse(get(request), request)).start();
            }

            @Override
            public HttpResponse post(HttpRequest request) {
                return send("POST", request, request.body);
            }

            @Override
            public void post(final HttpRequest request, final ICallback callback) {
                new Thread(() -> callback.onResponse(post(request), request)).start();
            }

            @Override
            public void cancelRequest(HttpRequest request) {
            }

            @Override
            public void upLoadFile(String url, String name, File file, ICallback callback) {
                HttpRequest request = new HttpRequest();
                request.url = url;
                request.addHeader("X-File-Name", name);
                // An unreadable file is still posted, with an empty body. The callback runs on the
                // caller's thread.
                try {
                    request.body = Files.readAllBytes(file.toPath());
                } catch (Exception e) {
                    request.body = new byte[0];
                }
                callback.onResponse(post(request), request);
            }
        };
    }

    /**
     * Any exception returns a response with errorCode -1 and statusCode left unset. The whole body
     * is buffered in memory before it is handed back.
     */
    private static HttpResponse send(String method, HttpRequest request, byte[] body) {
        HttpResponse response = new HttpResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.timeout);
            connection.setReadTimeout(request.timeout);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // GET passes null and sends no request body. A POST whose request body is null sends
            // none either.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            response.statusCode = connection.getResponseCode();
            // Statuses from 400 up are read from the error stream, which can be null when the
            // server sent no body.
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(bytes);
                in.close();
            }
            // returnBytes decides whether the buffered bytes come back as body or as stream.
            if (request.returnBytes) {
                response.body = bytes.toByteArray();
            } else {
                response.stream = new java.io.ByteArrayInputStream(bytes.toByteArray());
            }
        } catch (Exception e) {
            response.errorCode = -1;
        }
        return response;
    }
}
