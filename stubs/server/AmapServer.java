/*
 * Stand-in for AMap's location and cloud servers (outside code): an HTTP server on 127.0.0.1 (an
 * ephemeral port) that records every request it receives. Built in: the cloud-config endpoint
 * (/cloud answers the config JSON it was given) and the up-tunnel upload endpoint (/tunnel/upload
 * answers how many events and blocks the upload held), and the network-location endpoint (/location, see
 * LocationEndpoint: decodes the APS request with the project's codecs and answers a position computed from the
 * access points and cells it was given). Other parts add their endpoints with handle().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmapServer {
    public static final String CLOUD = "/cloud";
    public static final String TUNNEL_UPLOAD = "/tunnel/upload";
    public static final String LOCATION = "/location";

    /** 一次请求 */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** 一次回答 */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private volatile String cloudConfig = "{}";
    private final LocationEndpoint location = new LocationEndpoint();

    public AmapServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        handle(CLOUD, request -> Response.json(cloudConfig));
        handle(TUNNEL_UPLOAD, request -> {
            String text = request.bodyText();
            return Response.json("{\"suc\":1,\"events\":" + countItems(text, "events") + ",\"blocks\":"
                    + countItems(text, "blocks") + "}");
        });
        handle(LOCATION, location::handle);
    }

    public static AmapServer start() throws IOException {
        AmapServer amapServer = new AmapServer();
        amapServer.server.start();
        return amapServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** 给 path 加一个回答; 同一 path 后加的替换先加的 */
    public synchronized void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** /cloud 回答的配置 JSON */
    public void setCloudConfig(String json) {
        cloudConfig = json;
    }

    /** 网络定位服务的数据与记录 */
    public LocationEndpoint location() {
        return location;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), String.join(",", entry.getValue()));
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(),
                headers, readAll(exchange.getRequestBody()));
        Handler handler;
        synchronized (this) {
            requests.add(request);
            handler = handlers.get(path);
        }
        Response response;
        try {
            response = handler == null ? new Response(404, "text/plain", new byte[0]) : handler.handle(request);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(response.body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** JSON 里数组 key 的元素个数(元素为对象) */
    private static int countItems(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[(.*?)\\]").matcher(json);
        if (!matcher.find() || matcher.group(1).trim().isEmpty()) {
            return 0;
        }
        int count = 0;
        for (char c : matcher.group(1).toCharArray()) {
            if (c == '{') {
                count++;
            }
        }
        return count;
    }
}
