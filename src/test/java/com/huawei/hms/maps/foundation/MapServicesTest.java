package com.huawei.hms.maps.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.hatool.HmsHiAnalyticsUtils;
import com.huawei.hms.maps.MapParams;
import com.huawei.hms.maps.auth.auth.AuthClient;
import com.huawei.hms.maps.auth.cache.AuthenticateCache;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.logpush.BiLogPusher;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.utils.AuthStore;
import com.huawei.hms.maps.provider.cache.CustomLayerCache;
import com.huawei.hms.maps.provider.cache.CustomMapStyleCache;
import com.huawei.hms.maps.provider.util.MapInstanceHolder;
import com.huawei.hms.maps.provider.cache.MapStyleCache;
import com.huawei.hms.maps.provider.cache.TileCache;
import com.huawei.hms.maps.provider.util.CustomStyleNotifier;
import com.huawei.hms.maps.MapControlDelegate;
import com.huawei.hms.maps.provider.client.customstyle.CustomStyleClient;
import com.huawei.hms.maps.provider.cache.TileIdsReportCache;
import com.huawei.hms.maps.provider.client.tile.TileClient;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.util.TileCacheUtils;
import com.huawei.hms.maps.provider.util.TileLogUtils;
import com.huawei.map.mapapi.HWMap;
import com.huawei.wisesecurity.ucs.credential.Credential;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.HuaweiMapServer;

/**
 * Runs the foundation services against a local HuaweiMapServer that answers from the temporary
 * data folder. Every GRS address is routed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {
    private static final String SERVICE = "com.huawei.hms.map.fullsdk";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HuaweiMapServer server;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("data");
        // Batch number 7 is the value the system-parameter test waits for.
        write(data, "sysparams.json", "{\"systemParams\":[{\"key\":\"MapApiUsageBatchNum\",\"value\":\"7\"}]}");
        // v100 is the tile version every tile test waits for, and i9 the indoor version. s1 and b1
        // match the names of the style zips in the style test.
        write(data, "dataversion.json", "{\"vmpTileVersion\":\"v100\",\"indoorVersion\":\"i9\","
                + "\"androidMapStyleVersion\":\"s1\",\"brandStyleVersion\":\"b1\"}");
        // Tile files are named tiles/<layers>/<z>_<x>_<y>.bin. This one answers tile(3, 5, 4) in
        // layer "0".
        write(data, "tiles/0/4_3_5.bin", "tile-4-3-5");
        server = new HuaweiMapServer(data).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ContextDataCache.setAppContext(app);
        ContextDataCache.setApplicationContext(app);
        // The app id shows up in the signed authorization header, and the API key in the Bearer
        // header.
        ContextDataCache.setAppId("10660001");
        ContextDataCache.setApiKey("test-api-key");
        GrsClient.setRoutes(null, SERVICE, server.routes());
        // Drops addresses cached by an earlier test so the new server's routes are used.
        GrsCache.clearAddresses();
        AuthStore.setIdentifyResult("");
        // Runs after the context, ids, key and routes are set, since it uses them.
        FoundationHelper.init();
    }

    @After
    public void tearDown() {
        server.stop();
        GrsClient.clearRoutes();
    }

    private static void write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Waits up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted
     * callbacks run.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Builds engine tile params with x in revision, y in version and z in scale. For example,
     * tile(3, 5, 4) requests path .../4/3/5.
     */
    private static MapParams tile(long x, long y, short z) {
        MapParams params = new MapParams();
        params.setLayers("0");
        params.setRevision(x);
        params.setVersion(y);
        params.setScale(z);
        return params;
    }

    /** Records what the engine's tile callback receives. */
    private static class EngineCallback implements HWMap.TileResponseCallback {
        final AtomicReference<byte[]> data = new AtomicReference<>();
        /**
         * MIN_VALUE means no callback has arrived yet. It stays distinct from the -1 a cancel
         * reports.
         */
        volatile int code = Integer.MIN_VALUE;

        @Override
        public void onResponse(byte[] bytes, int responseCode) {
            data.set(bytes);
            code = responseCode;
        }

        @Override
        public void onFailure(int failureCode) {
            code = failureCode;
        }
    }

    private TileCache.TileRequestProcessor startedMap() throws InterruptedException {
        // Clearing the flag makes the new TileCache query the data version again. Tile requests
        // are only made after v100 is known.
        TileCache.setVersionQueryInitialized(false);
        TileCache cache = new TileCache();
        await(() -> "v100".equals(TileCache.getTileVersion()));
        return new TileCache.TileRequestProcessor(cache);
    }

    @Test
    public void tileOfEngineRequestComesBackFromServerAndMissingTileIsMapped() throws Exception {
        TileCache.setVersionQueryInitialized(false);
        com.huawei.map.MapController engine = com.huawei.hms.maps.MapTestHost.start().engine();
        await(() -> "v100".equals(TileCache.getTileVersion()));
        EngineCallback callback = new EngineCallback();
        // The code is read right after the call returns, so the callback must arrive before
        // requestTile returns.
        assertTrue(engine.requestTile(tile(3, 5, (short) 4), callback));
        assertEquals(200, callback.code);
        assertEquals("tile-4-3-5", new String(callback.data.get(), StandardCharsets.UTF_8));
        HuaweiMapServer.Request request = server.requests("/vmp-tile/getTile/").get(0);
        assertEquals("/display-service/v1/vmp-tile/getTile/v100/15/4/3/5/", request.path);
        assertEquals("Bearer test-api-key", request.headers.get("authorization"));

        EngineCallback missing = new EngineCallback();
        // No file exists for 9/9/9. The engine sees 404, while TileClient called directly shows
        // the server's return code.
        engine.requestTile(tile(9, 9, (short) 9), missing);
        assertEquals(404, missing.code);
        GetTileRequestDTO dto = new GetTileRequestDTO();
        dto.setTileType("0");
        dto.setX(9);
        dto.setY(9);
        dto.setZ((short) 9);
        dto.setTileVersion("v100");
        GetTileResponseDTO response = TileClient.requestTile(dto);
        assertEquals("010004", response.getReturnCode());
    }

    @Test
    public void cancelledTileRequestStops() throws Exception {
        TileCache.TileRequestProcessor processor = startedMap();
        // The server holds the answer for 3 s. Finishing under 2.5 s proves the cancel ended the
        // wait rather than the delay running out.
        server.delay(3000);
        EngineCallback callback = new EngineCallback();
        Thread engine = new Thread(() -> processor.onTileRequest(tile(3, 5, (short) 4), callback));
        long start = System.currentTimeMillis();
        engine.start();
        // The cancel is sent only once the request has reached the server, so it hits an in-flight
        // call.
        await(() -> !server.requests("/vmp-tile/getTile/").isEmpty());
        processor.onTileCanceled(tile(3, 5, (short) 4));
        // The join timeout keeps the test from hanging if the cancel has no effect.
        engine.join(5000);
        assertTrue(System.currentTimeMillis() - start < 2500);
        assertEquals(-1, callback.code);
    }

    @Test
    public void systemParamsAndDataVersionsAreFetchedAndCached() throws Exception {
        SysParamCache.setInitialized(false);
        SysParamCache.ensureInitialized();
        await(() -> SysParamCache.getMapReportBatchNum() == 7);
        startedMap();
        assertEquals("i9", TileCache.getIndoorVersion());
        // Once the version is known, another TileCache must not query it again.
        int queries = server.requests("/getMapDataVersion").size();
        new TileCache();
        assertEquals(queries, server.requests("/getMapDataVersion").size());
    }

    @Test
    public void failedDataVersionAnswerIsQueriedAgainByTheNextMap() throws Exception {
        server.answer("/map/v2/mapService/getMapDataVersion", 500, "{\"returnCode\":\"060001\"}");
        TileCache.setVersionQueryInitialized(false);
        for (int i = 1; i <= 2; i++) {
            new TileCache();
            // The loop variable is copied to an effectively final local for the lambda. The i-th
            // TileCache must make the i-th query and leave the flag false after the 500 answer.
            int queries = i;
            await(() -> server.requests("/getMapDataVersion").size() == queries && !TileCache.versionQueryInitialized);
        }
    }

    @Test
    public void shortApiKeyGivesAnEmptyKeyPrefix() {
        // A two-character key yields an empty prefix. The usual key is put back for the rest of
        // the run.
        ContextDataCache.setApiKey("ab");
        assertEquals("", AuthenticateCache.getInstance().getAccessKeyPrefix());
        ContextDataCache.setApiKey("test-api-key");
    }

    @Test
    public void licenceServerRefusesAndTilesAreThenDenied() throws Exception {
        // With the stored result 010019, the processor answers 403. The single authenticate
        // request shows it did not authenticate again.
        AuthenticateCache.triggerAuthenticate();
        await(() -> "010019".equals(AuthStore.getAuthResult()));
        TileCache.TileRequestProcessor processor = startedMap();
        EngineCallback callback = new EngineCallback();
        processor.onTileRequest(tile(3, 5, (short) 4), callback);
        assertEquals(403, callback.code);
        assertEquals(1, server.requests("/license/authenticate").size());
    }

    @Test
    public void signedLicenceRequestIsVerifiedByServer() throws Exception {
        // With no API key, the licence request goes out signed with the credential. It returns
        // 010017 until the server trusts that credential, then 010019.
        ContextDataCache.setApiKey("");
        AuthClient client = AuthClient.getInstance();
        // A fresh credential, whose keys are handed to the server below.
        client.getSignClient().resetCredential();
        Credential credential = client.getSignClient().credential;
        assertEquals("010017", AuthClient.authenticate("r1").getResultCode());
        server.trustCredential(credential.getAccessKey(), credential.getSecretKeyBytes());
        assertEquals("010019", AuthClient.authenticate("r2").getResultCode());
        String authorization = server.requests("/license/authenticate").get(1).headers.get("authorization");
        assertTrue(authorization.startsWith("CLOUDSOA-HMAC-SHA256 appid=10660001,"));
    }

    @Test
    public void reportsReachServerAndTracesReachAnalytics() throws Exception {
        HmsHiAnalyticsUtils.clear();
        File data = new File(folder.getRoot(), "data");
        // A batch of 2 means the two tiles, y = 5 and y = 6, are enough to trigger each report.
        write(data, "sysparams.json", "{\"systemParams\":[{\"key\":\"MapApiUsageBatchNum\",\"value\":\"2\"}]}");
        write(data, "tiles/0/4_3_6.bin", "tile-4-3-6");
        write(data, "tiles/90/4_3_5.bin", "layer-4-3-5");
        write(data, "tiles/90/4_3_6.bin", "layer-4-3-6");
        server.logLayerTiles("weather");
        SysParamCache.setInitialized(false);
        SysParamCache.ensureInitialized();
        await(() -> SysParamCache.getMapReportBatchNum() == 2);
        TileCacheUtils.takeTileIds(); // what earlier tests kept
        TileLogUtils.takeLayerTiles();
        TileIdsReportCache.reportResult = "";
        TileCache.setVersionQueryInitialized(false);
        com.huawei.map.MapController engine = com.huawei.hms.maps.MapTestHost.start().engine();
        await(() -> "v100".equals(TileCache.getTileVersion()));
        for (long y = 5; y <= 6; y++) {
            engine.requestTile(tile(3, y, (short) 4), new EngineCallback());
            MapParams layer = tile(3, y, (short) 4);
            layer.setLayers("90");
            // The attribution matches the "weather" layer the server logs.
            layer.setAttribution("weather");
            engine.requestTile(layer, new EngineCallback());
        }
        await(() -> !server.requests("/recordTileLog").isEmpty() && !server.requests("/recordLayerTile").isEmpty());
        // The ids are reported in request order.
        assertTrue(server.requests("/recordTileLog").get(0).body.contains("\"tileIds\":[\"4_3_5\",\"4_3_6\"]"));
        String layerTiles = server.requests("/recordLayerTile").get(0).body;
        assertTrue(layerTiles.contains("\"layerId\":\"weather\",\"tileId\":\"4_3_5\"")
                && layerTiles.contains("\"tileId\":\"4_3_6\""));

        com.huawei.hms.maps.foundation.logpush.AbstractLogPusher.initHiAnalytics();
        // The analytics collect URL is resolved through GRS, so it is the local server.
        assertEquals(server.baseUrl(), HmsHiAnalyticsUtils.getCollectUrl());
        GetTileRequestDTO dto = new GetTileRequestDTO();
        dto.setTileType("0");
        dto.setTileVersion("v100");
        // A request with no coordinates. Its 010004 must appear in both an access event and an
        // error event.
        TileClient.requestTile(dto);
        // Aggregation flushes the logs so the events can be read.
        BiLogPusher.getInstance().aggregateLogs();
        boolean access = false;
        boolean error = false;
        // The events are scanned with |= because their number and order are not fixed.
        for (HmsHiAnalyticsUtils.Event event : HmsHiAnalyticsUtils.getEvents()) {
            access |= BiLogPusher.EVENT_ID.equals(event.eventId) && event.data.get("content").contains("010004");
            error |= LogPushClient.EVENT_ID.equals(event.eventId) && event.data.get("content").contains("010004");
        }
        assertTrue(access);
        assertTrue(error);
    }

    @Test
    public void staticMapIsAnImageOfTheAskedSize() throws Exception {
        GetTileRequestDTO dto = new GetTileRequestDTO();
        // Tile type 9 with a size is answered by getStaticMap, and the decoded image must have
        // that size.
        dto.setTileType("9");
        dto.setWidth(320);
        dto.setHeight(240);
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(
                new java.io.ByteArrayInputStream(TileClient.requestTile(dto).getTileContent()));
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
        assertEquals("/display-service/v1/online-render/getStaticMap", server.requests("getStaticMap").get(0).path);
    }

    @Test
    public void addressesComeFromGrsAndCountryChangeRequeries() throws Exception {
        assertEquals(server.baseUrl(), GrsCache.fetchServerAddress());
        assertEquals(server.baseUrl(), GrsCache.fetchMapStyleAddress());
        // Only the string is compared, and port 1 is never contacted. A new country code must
        // re-resolve the address and notify the listener.
        GrsClient.setRoutes("DE", SERVICE, Collections.singletonMap("ROOT", "http://127.0.0.1:1"));
        AtomicBoolean changed = new AtomicBoolean();
        GrsCache.setCountryCode("DE", () -> changed.set(true));
        assertEquals("http://127.0.0.1:1", GrsCache.fetchServerAddress());
        assertTrue(changed.get());
        // Resets the country so the default routes apply again.
        GrsCache.setCountryCode("", null);
    }

    @Test
    public void layerDataIsSavedAndAddedAndStylesAreFetched() throws Exception {
        File zip = new File(folder.getRoot(), "data/customlayer/weather_layer.zip");
        zip.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("weather/style.json"));
            out.write("{\"layer\":\"weather\"}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        AtomicReference<String> added = new AtomicReference<>();
        CustomLayerCache.LayerListener listener = new CustomLayerCache.LayerListener() {
            @Override
            public void addHAGCustomLayer(String path) {
                added.set(path);
            }

            @Override
            public void addHAGCustomLayerErr(String error) {
                added.set("error " + error);
            }
        };
        new CustomLayerCache().requestLayer(listener);
        await(() -> added.get() != null);
        File style = new File(added.get(), "weather/style.json");
        assertEquals("{\"layer\":\"weather\"}", new String(Files.readAllBytes(style.toPath()), StandardCharsets.UTF_8));
        added.set(null);
        // A second request must still report a path and leave the unpacked style file in place.
        new CustomLayerCache().requestLayer(listener);
        await(() -> added.get() != null);
        assertTrue(style.isFile());
    }

    @Test
    public void customStyleByIdIsAppliedToTheMap() throws Exception {
        write(new File(folder.getRoot(), "data"), "customstyle/s1.json", "[{\"mapFeature\":\"water\"}]");
        com.huawei.hms.maps.MapTestHost host = com.huawei.hms.maps.MapTestHost.start();
        MapInstanceHolder.getInstance().setMap(host.map);
        MapInstanceHolder.getInstance().setStyleId("s1");
        CustomMapStyleCache cache = new CustomMapStyleCache();
        cache.fetchStyleAsync();
        await(() -> cache.getStatus() == 2);
        cache.applyMapStyle();
        assertEquals("[{\"mapFeature\":\"water\"}]",
                ((com.huawei.hms.maps.MapTextParcel) host.engine().getSetting("rawStyle")).text);
        // An unknown style id gives 010004, the same code as a missing tile.
        assertEquals("010004", new CustomStyleClient().requestCustomStyle("none", null).getReturnCode());
    }

    @Test
    public void licenceCheckRetriesAfterServerError() throws Exception {
        // A TestScheduler stands in for the computation scheduler, so the retry delay is advanced
        // by hand, 5 s per round.
        io.reactivex.rxjava3.schedulers.TestScheduler timer = new io.reactivex.rxjava3.schedulers.TestScheduler();
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        try {
            server.answer("/map/v2/license/authenticate", 500, "{\"returnCode\":\"060001\"}");
            AuthenticateCache.triggerAuthenticate();
            await(() -> server.requests("/license/authenticate").size() == 1);
            await(() -> {
                timer.advanceTimeBy(5, java.util.concurrent.TimeUnit.SECONDS);
                return server.requests("/license/authenticate").size() == 2;
            });
            await(() -> "060002".equals(AuthStore.getAuthResult()));
        } finally {
            // Restores the scheduler and disposes the pending retry so neither leaks into later
            // tests.
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
            AuthenticateCache.getInstance().disposeRequest();
        }
    }

    private static void zip(File file, String entry, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            out.putNextEntry(new java.util.zip.ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void mapAndBrandStylesAreDownloadedUnzippedAndTheMapReloads() throws Exception {
        zip(new File(folder.getRoot(), "data/mapstyle/s1.zip"), "version.txt", "s1");
        zip(new File(folder.getRoot(), "data/brandstyle/b1.zip"), "brand.json", "{}");
        List<String> mapCalls = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records every call made on the map control. Boolean methods return false and all others
        // null, so a method returning any other primitive would throw when unboxed.
        MapControlDelegate control = (MapControlDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MapControlDelegate.class}, (proxy, method, args) -> {
                    mapCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        AtomicInteger result = new AtomicInteger(-1);
        CustomStyleNotifier.getInstance().setOnMapStyleListener(result::set);
        // Status 0 with auto update on makes adding the map start the download.
        MapStyleCache.updateStatus(0);
        MapStyleCache.setAutoUpdate(true);
        MapStyleCache.addMapToCache(new HWMap(control));
        // -1 is the initial value, and 0 is the result reported once the styles are in place.
        await(() -> result.get() == 0);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertEquals("s1", new String(Files.readAllBytes(new File(files, "map-style/version.txt").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(new File(files, "map-style/brand/brand.json").isFile());
        // The exact order is required: the lock is taken and released before the map is told to
        // update.
        assertEquals(Arrays.asList("getFileLock", "releaseFileLock", "updateMapStyle"), mapCalls);
        // The request carries the current style version, s1.
        assertEquals("s1", server.requests("/getAndroidMapStyle").get(0).query.get("dataVersion"));
    }
}
