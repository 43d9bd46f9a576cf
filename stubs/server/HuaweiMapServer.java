/*
 * Stand-in for Huawei's map servers (outside code): an HTTP server on 127.0.0.1 (an ephemeral port) serving the
 * map services' paths from a data folder it is given, and recording every request.
 *   config/querysystemparam      POST  -> sysparams.json ({"systemParams":[...]})
 *   mapService/getMapDataVersion POST  -> dataversion.json
 *   tiles (getTile, display getTile/{ver}/15/{z}/{x}/{y}/, terrain, indoor, landmark, traffic, layer)
 *                                GET   -> tiles/{tileType}/{z}_{x}_{y}.bin; no file: 404 {"returnCode":"010004"}
 *       a layer tile of a layer marked with logLayerTiles(layerId) comes with the header x-islogtile: 1
 *   online-render/getStaticMap {width, height} POST -> a PNG of that size in one map colour; no size: 404 "010004"
 *   getChangedVmp                POST  -> tiles/changed.bin
 *   getAndroidMapStyle?dataVersion=v, getBrandStyle?styleVersion=v -> mapstyle/{v}.zip, brandstyle/{v}.zip
 *   getCustomMapStyle {styleId}  POST  -> {"styleContent": customstyle/{styleId}.json}
 *   getCustomLayer {layerId}     POST  -> {"version", "layerData": Base64 of customlayer/{layerId}.zip}
 *   layer/getLayerStyle {layerId} POST -> layerstyle/{layerId}.json
 *   recordTileLog, recordLayerTile POST -> {"returnCode":"0"} (the reports are recorded)
 *   license/authenticate         POST  -> always refused (a licence server stand-in never grants a licence):
 *       a UCS-signed request whose signature does not verify against the trusted credentials: 401 "010017"
 *       (SIGNATURE_INVALID); any other: 403 "010019" (REQUEST_DENIED).
 * A path can be made to answer a fixed status and body (answer()), e.g. 304, 500 or an empty 200.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiMapServer {
    /** One request received. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private static final Pattern DISPLAY_TILE = Pattern.compile(
            "/display-service/v1/vmp-tile/getTile/(?:[^/]+/)?15/(\\d+)/(\\d+)/(\\d+)/?");
    private static final Pattern VERSIONED_TILE = Pattern.compile(
            "/display-service/v1/vmp-tile/(getTerrainRaster|getTerrainRgb|getIndoorTile)/[^/]+/(\\d+)/(\\d+)/(\\d+)");
    private static final Pattern SIGNED = Pattern.compile(
            "CLOUDSOA-HMAC-SHA256 appid=([^,]*),timestamp=([^,]*),signature=\"([^\"]*)\",ak=(.*)");

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, byte[]> credentials = new ConcurrentHashMap<>();
    private final Map<String, Object[]> fixedAnswers = new ConcurrentHashMap<>();
    private final Set<String> logLayers = ConcurrentHashMap.newKeySet();
    private volatile long tileDelayMillis;

    public HuaweiMapServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public HuaweiMapServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The GRS routes of the map services, every one pointing at this server. */
    public Map<String, String> routes() {
        Map<String, String> routes = new HashMap<>();
        for (String key : new String[] {"ROOT", "TILE", "MAPSTYLE", "LAYERTILE", "HIANALYTICS"}) {
            routes.put(key, baseUrl());
        }
        return routes;
    }

    /** A UCS credential whose signatures this server accepts. */
    public void trustCredential(String accessKey, byte[] secretKey) {
        credentials.put(accessKey, secretKey);
    }

    /** Makes the tile answers wait this long (to see a request cancelled). */
    public void delay(long millis) {
        tileDelayMillis = millis;
    }

    /** Makes a path answer this status and body (null: empty). */
    public void answer(String path, int status, String body) {
        fixedAnswers.put(path, new Object[] {status, body});
    }

    /** Marks the tiles of this layer to be logged by the SDK (x-islogtile: 1). */
    public void logLayerTiles(String layerId) {
        logLayers.add(layerId);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Request> requests(String pathPart) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.contains(pathPart)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), path, parseQuery(rawQuery), headers, body);
        synchronized (this) {
            requests.add(request);
        }
        try {
            Object[] fixed = fixedAnswers.get(path);
            if (fixed != null) {
                String fixedBody = (String) fixed[1];
                send(exchange, (Integer) fixed[0], fixedBody == null ? new byte[0] : bytes(fixedBody));
                return;
            }
            route(exchange, request, rawQuery);
        } catch (JSONException e) {
            send(exchange, 400, bytes("{\"returnCode\":\"010009\",\"returnDesc\":\"" + e.getMessage() + "\"}"));
        }
    }

    private void route(HttpExchange exchange, Request request, String rawQuery) throws IOException, JSONException {
        String path = request.path;
        Matcher display = DISPLAY_TILE.matcher(path);
        Matcher versioned = VERSIONED_TILE.matcher(path);
        if (path.endsWith("/config/querysystemparam")) {
            new JSONObject(request.body);
            sendJson(exchange, ok(read("sysparams.json", "{\"systemParams\":[]}")));
        } else if (path.endsWith("/mapService/getMapDataVersion")) {
            new JSONObject(request.body);
            sendJson(exchange, ok(read("dataversion.json", "{}")));
        } else if (display.matches()) {
            sendTile(exchange, request.query.get("tileType"), display.group(1), display.group(2), display.group(3));
        } else if (versioned.matches()) {
            String type = "getTerrainRaster".equals(versioned.group(1)) ? "6"
                    : "getTerrainRgb".equals(versioned.group(1)) ? "25" : "10";
            sendTile(exchange, type, versioned.group(2), versioned.group(3), versioned.group(4));
        } else if (path.endsWith("/getTile") || path.endsWith("/getTile3dLandmark")
                || path.endsWith("/getTrafficTile") || path.endsWith("/get4kTrafficTile")
                || path.endsWith("/layer/getLayerTile")) {
            String type = request.query.get("tileType");
            if (path.endsWith("TrafficTile")) {
                type = path.endsWith("/get4kTrafficTile") ? "27" : "8";
            }
            String layerId = request.query.getOrDefault("layerId", "").split(",", 2)[0];
            if (path.endsWith("/layer/getLayerTile") && logLayers.contains(layerId)) {
                exchange.getResponseHeaders().add("x-islogtile", "1");
            }
            sendTile(exchange, type, request.query.get("z"), request.query.get("x"), request.query.get("y"));
        } else if (path.endsWith("/online-render/getStaticMap")) {
            JSONObject in = new JSONObject(request.body);
            int width = in.optInt("width");
            int height = in.optInt("height");
            if (width <= 0 || height <= 0) {
                sendError(exchange, 404, "010004", "ZERO_RESULTS");
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D canvas = image.createGraphics();
            canvas.setColor(new Color(0xF2EFE9));
            canvas.fillRect(0, 0, width, height);
            ImageIO.write(image, "png", png);
            send(exchange, 200, png.toByteArray());
        } else if (path.endsWith("/getChangedVmp")) {
            new JSONObject(request.body).getJSONArray("levelTiles");
            sendFile(exchange, new File(dataDir, "tiles/changed.bin"));
        } else if (path.endsWith("/getAndroidMapStyle")) {
            sendFile(exchange, new File(dataDir, "mapstyle/" + request.query.get("dataVersion") + ".zip"));
        } else if (path.endsWith("/getBrandStyle")) {
            sendFile(exchange, new File(dataDir, "brandstyle/" + request.query.get("styleVersion") + ".zip"));
        } else if (path.endsWith("/getCustomMapStyle")) {
            String styleId = new JSONObject(request.body).optString("styleId");
            File file = new File(dataDir, "customstyle/" + styleId + ".json");
            if (!file.isFile()) {
                sendError(exchange, 404, "010004", "ZERO_RESULTS");
                return;
            }
            sendJson(exchange, ok("{}").put("styleContent", new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)));
        } else if (path.endsWith("/getCustomLayer")) {
            JSONObject in = new JSONObject(request.body);
            File file = new File(dataDir, "customlayer/" + in.optString("layerId") + ".zip");
            if (!file.isFile()) {
                sendError(exchange, 404, "010004", "ZERO_RESULTS");
                return;
            }
            String version = String.valueOf(file.lastModified());
            if (version.equals(in.optString("version"))) {
                send(exchange, 304, new byte[0]);
                return;
            }
            sendJson(exchange, ok("{}").put("version", version)
                    .put("layerData", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))));
        } else if (path.endsWith("/layer/getLayerStyle")) {
            String layerId = new JSONObject(request.body).optString("layerId");
            File file = new File(dataDir, "layerstyle/" + layerId + ".json");
            if (!file.isFile()) {
                sendError(exchange, 404, "010004", "ZERO_RESULTS");
                return;
            }
            sendJson(exchange, ok(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } else if (path.endsWith("/recordTileLog") || path.endsWith("/recordLayerTile")) {
            new JSONObject(request.body);
            sendJson(exchange, ok("{}"));
        } else if (path.endsWith("/license/authenticate")) {
            String authorization = request.headers.get("authorization");
            if (authorization != null && authorization.startsWith("CLOUDSOA-HMAC-SHA256")
                    && !verifySignature(authorization, request, rawQuery)) {
                sendError(exchange, 401, "010017", "SIGNATURE_INVALID");
            } else {
                sendError(exchange, 403, "010019", "REQUEST_DENIED");
            }
        } else {
            sendError(exchange, 404, "010004", "ZERO_RESULTS");
        }
    }

    /** Whether a UCS signature verifies: HMAC-SHA256 over "api&path&sorted query&body&appid=..&timestamp=..". */
    public boolean verifySignature(String authorization, Request request, String rawQuery) {
        Matcher matcher = SIGNED.matcher(authorization);
        if (!matcher.matches()) {
            return false;
        }
        byte[] secret = credentials.get(matcher.group(4));
        if (secret == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int pos = pair.indexOf('=');
                sorted.put(pos < 0 ? pair : pair.substring(0, pos), pos < 0 ? "" : pair.substring(pos + 1));
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String toSign = "MapView.onCreate&" + request.path + "&" + query + "&" + request.body + "&appid="
                + matcher.group(1) + "&timestamp=" + matcher.group(2);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(bytes(toSign)));
            return expected.equals(matcher.group(3));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private void sendTile(HttpExchange exchange, String type, String z, String x, String y) throws IOException {
        File file = new File(dataDir, "tiles/" + type + "/" + z + "_" + x + "_" + y + ".bin");
        if (tileDelayMillis > 0) {
            try {
                Thread.sleep(tileDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!file.isFile()) {
            sendError(exchange, 404, "010004", "ZERO_RESULTS");
            return;
        }
        exchange.getResponseHeaders().add("dl-from", "local-cdn");
        exchange.getResponseHeaders().add("X-Cache", "MISS from local");
        sendFile(exchange, file);
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            sendError(exchange, 404, "010004", "ZERO_RESULTS");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private JSONObject ok(String json) throws JSONException {
        return new JSONObject(json).put("returnCode", "0").put("returnDesc", "OK");
    }

    private String read(String name, String fallback) throws IOException {
        File file = new File(dataDir, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : fallback;
    }

    private void sendError(HttpExchange exchange, int status, String code, String desc) throws IOException {
        send(exchange, status, bytes("{\"returnCode\":\"" + code + "\",\"returnDesc\":\"" + desc + "\"}"));
    }

    private void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, bytes(json.toString()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean noBody = body.length == 0 || status == 304;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int pos = pair.indexOf('=');
                String key = pos < 0 ? pair : pair.substring(0, pos);
                query.put(URLDecoder.decode(key, "UTF-8"),
                        pos < 0 ? "" : URLDecoder.decode(pair.substring(pos + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
