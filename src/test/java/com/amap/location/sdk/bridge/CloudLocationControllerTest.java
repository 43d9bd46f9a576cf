package com.amap.location.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.cache.ScanCache;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.flatbuf.table.AttrEntry;
import com.amap.location.collection.flatbuf.table.FpsTable;
import com.amap.location.collection.flatbuf.table.UploadTable;
import com.amap.location.crypto.CryptoHelper;
import com.amap.location.device.DefaultDeviceInfo;
import com.amap.location.networklocator.NetworkLocatorConfig;
import com.amap.location.networklocator.NetworkLocatorImpl;
import com.amap.location.sdk.TestHost;
import com.amap.location.signal.SignalManagerImpl;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.util.GZipUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.AmapServer;
import server.LocationEndpoint;

@RunWith(RobolectricTestRunner.class)
public class CloudLocationControllerTest {
    private Application app;
    private AmapServer server;
    private NetworkLocatorImpl locator;

    @Test
    public void aGpsFixWithItsAccessPointsRidesOnTheNextNetworkRequestAndPauseStopsCollecting() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        TestHost.start(app);
        HeaderConfig.setDeviceInfoImpl(new DefaultDeviceInfo(null));
        // no up-tunnel: the counts this makes stay out of the tunnel the other tests read
        AmapContext.initUptunnel(null);
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManagerImpl());
        AmapContext.getSignalManager().setWorkLooper(AmapContext.getWorkLooper());
        server = AmapServer.start();
        NetworkLocatorConfig config = new NetworkLocatorConfig();
        config.license = "lic";
        config.serverUrl = server.url(AmapServer.LOCATION);
        locator = new NetworkLocatorImpl(config);
        AmapContext.initNetworkLocator(locator);
        locator.start();
        try {
            // on Wi-Fi (uploads over mobile data wait for cloud "cnwuss")
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            AmapCloudManager.getInstance().update(new JSONObject("{\"c\":{\"cs\":1}}"));
            CloudLocationController.getInstance().start(AmapContext.getWorkLooper());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // Collection starts only once the controller has registered its passive listener, so
            // fixes fed earlier would be lost.
            await(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());

            // the first fix starts the Wi-Fi scanner; the fix after the scan carries its APs
            gps(lm, 39.9000, 116.4000, 1000);
            // a cell the collector's cell listener (registered by that fix) hears; changes within 500 ms of the
            // listener's registration are dropped, so it is fed until the scan cache has it
            ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
            List<CellInfo> cells = Arrays.asList(CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                    CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4321).setCi(123456).build())
                    .build());
            await(() -> {
                tm.setAllCellInfo(cells);
                idle(100);
                // The cache reports 0 until the cell has been taken.
                return ScanCache.getCellSignal(ScanCache.packCellKey(4321, 123456)) != 0;
            });
            scan("00:11:22:33:44:01", "00:11:22:33:44:02");
            // 3 s on, a second scan: the APs and the cell seen unchanged are as old as the first scan, the new AP
            // is fresh
            Thread.sleep(3000);
            scan("00:11:22:33:44:01", "00:11:22:33:44:02", "00:11:22:33:44:04");
            tm.setAllCellInfo(cells);
            gps(lm, 39.9010, 116.4000, 2000);
            FpsTable fps = nextRide(1);
            // Coordinates are stored in millionths of a degree: 39.9010 becomes 39901000.
            assertEquals(39901000, fps.location().lat());
            assertEquals(116400000, fps.location().lng());
            assertEquals(3, fps.wifis().wifisLength());
            // The MAC is packed into a long from its hex digits: "00:11:22:33:44:01" becomes
            // 0x001122334401.
            assertEquals(0x001122334401L, fps.wifis().wifis(0).mac());
            // The 3 s sleep shows as -3, with 1 of slack for scheduling.
            assertEquals(-3, fps.wifis().wifis(0).freshness(), 1);
            assertEquals(-3, fps.wifis().wifis(1).freshness(), 1);
            assertEquals(-3, fps.cells().cells(0).age(), 1);

            // paused: a fix is not collected; resumed: collecting again (the cell makes the first fix a record)
            CloudLocationController.getInstance().pause();
            gps(lm, 39.9100, 116.4000, 3000);
            CloudLocationController.getInstance().resume();
            // Resuming registers the passive listener again; fixes sent before that are not seen.
            await(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());
            gps(lm, 39.9200, 116.4000, 4000);
            scan("00:11:22:33:44:03");
            gps(lm, 39.9300, 116.4000, 5000);
            // The fix at 3000 was sent while paused, so upload 2 carries the fix at 4000.
            assertEquals(39920000, nextRide(2).location().lat());
            // Upload 3 carries the fix at 5000, whose first AP is the one from the scan just
            // before it.
            fps = nextRide(3);
            assertEquals(39930000, fps.location().lat());
            assertEquals(0x001122334403L, fps.wifis().wifis(0).mac());
        } finally {
            // the controller is a process singleton: stop its collection and drop it for the tests after this one
            CloudLocationController controller = CloudLocationController.getInstance();
            controller.pause();
            // These private field names are read by reflection; renaming the fields breaks this
            // cleanup.
            java.lang.reflect.Field listener = CloudLocationController.class.getDeclaredField("cloudListener");
            listener.setAccessible(true);
            AmapCloudManager.getInstance().removeListener((IAmapCloudListener) listener.get(controller));
            // An empty config clears the cloud settings for the tests that run after this one.
            AmapCloudManager.getInstance().update(new JSONObject());
            java.lang.reflect.Field instance = CloudLocationController.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            locator.destroy();
            server.stop();
        }
    }

    /**
     * The fix time is a fixed base plus the given offset. Elapsed realtime is set to now so the
     * fix counts as current. The 300 ms idle lets the main looper handle it.
     */
    private void gps(LocationManager lm, double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed(1);
        location.setTime(1700000000000L + time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
        idle(300);
    }

    private void scan(String... macs) {
        List<ScanResult> results = new ArrayList<>();
        for (String mac : macs) {
            ScanResult result = new ScanResult();
            result.BSSID = mac;
            result.SSID = "ap";
            result.level = -60;
            result.frequency = 2437;
            // The timestamp is in microseconds: elapsedRealtime in ms times 1000.
            result.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        // until the collector's Wi-Fi scanner (started by the fix before) has taken the scan
        long mac = Long.parseLong(macs[macs.length - 1].replace(":", ""), 16);
        await(() -> {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            idle(100);
            return ScanCache.getWifiSignal(mac) != 0;
        });
    }

    /** a network-location request; returns the FPS record of the n-th upload the server recorded */
    private FpsTable nextRide(int n) throws Exception {
        await(() -> {
            locator.requestLocationOnce(new NetworkLocationListener(1) {
                @Override
                public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
                }
            }, null, new HashMap<String, String>());
            idle(200);
            return rides().size() >= n;
        });
        UploadTable upload = UploadTable.getRootAsUploadTable(ByteBuffer.wrap(rides().get(n - 1).body));
        assertEquals(1, upload.itemsLength());
        AttrEntry item = upload.items(0);
        assertEquals(UploadItem.TYPE_FPS, item.type());
        return FpsTable.getRootAsFpsTable(ByteBuffer.wrap(GZipUtils.decompress(decrypt(item.dataArray()))));
    }

    private List<LocationEndpoint.Ride> rides() {
        List<LocationEndpoint.Ride> rides = new ArrayList<>();
        for (LocationEndpoint.Ride ride : server.location().rides()) {
            // Only uploads named "v75" count toward n.
            if ("v75".equals(ride.name)) {
                rides.add(ride);
            }
        }
        return rides;
    }

    private static byte[] decrypt(byte[] data) throws Exception {
        // loadIv is private and reached by reflection; renaming it breaks decryption here.
        Method loadIv = CryptoHelper.class.getDeclaredMethod("loadIv");
        loadIv.setAccessible(true);
        // AES-CBC with a key derived from the package name.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoHelper.deriveKey(HeaderConfig.getPackageName()), "AES"),
                new IvParameterSpec((byte[]) loadIv.invoke(null)));
        return cipher.doFinal(data);
    }

    /**
     * Runs main-looper tasks every 20 ms for real wall-clock time, so threads such as network
     * callbacks make progress too. An interrupt ends the wait early.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Checks before each idle and fails after 20 s of wall-clock time.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(50);
        }
    }
}
