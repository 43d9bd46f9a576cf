package com.amap.location.networklocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.amap.location.device.DefaultDeviceInfo;
import com.amap.location.fusion.detection.GeoDistance;
import com.amap.location.networklocator.request.RequestCallback;
import com.amap.location.networklocator.request.RequestDispatcher;
import com.amap.location.sdk.TestHost;
import com.amap.location.sdk.network.NetworkProviderCheck;
import com.amap.location.sdk.wifi.WifiDistanceCheck;
import com.amap.location.signal.BluetoothSensorSignalTest;
import com.amap.location.signal.SignalManagerImpl;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.AmapServer;
import server.LocationEndpoint;

@RunWith(RobolectricTestRunner.class)
public class NetworkLocatorImplTest {
    private AmapServer server;
    private NetworkLocatorImpl locator;
    /**
     * Fixes arrive on the locator's thread. The queue lets the test wait for them with a timeout.
     */
    private final BlockingQueue<AmapLocationNetwork> fixes = new LinkedBlockingQueue<>();
    private final NetworkLocationListener listener = new NetworkLocationListener(1) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            fixes.add(location);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the host and signal managers start, so the scanning code
        // already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH_SCAN);
        TestHost.start(app);
        HeaderConfig.setDeviceInfoImpl(new DefaultDeviceInfo(new DefaultDeviceInfo.DeviceConfig()));
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManagerImpl());
        AmapContext.getSignalManager().setWorkLooper(AmapContext.getWorkLooper());
        server = AmapServer.start();
        // These are the server's AP positions (lat, lon). Their mean is (39.990333, 116.480333),
        // the fix expected below.
        server.location().addWifi("00:11:22:33:44:01", 39.9900, 116.4800);
        server.location().addWifi("00:11:22:33:44:02", 39.9910, 116.4800);
        server.location().addWifi("00:11:22:33:44:03", 39.9900, 116.4810);
        NetworkLocatorConfig config = new NetworkLocatorConfig();
        config.license = "lic";
        config.serverUrl = server.url(AmapServer.LOCATION);
        locator = new NetworkLocatorImpl(config);
        AmapContext.initNetworkLocator(locator);
        // Started once per test. tearDown destroys the locator before stopping the server it talks
        // to.
        locator.start();
    }

    @After
    public void tearDown() {
        locator.destroy();
        server.stop();
    }

    private static void scan(String... macs) {
        List<ScanResult> results = new ArrayList<>();
        for (String mac : macs) {
            ScanResult result = new ScanResult();
            result.BSSID = mac;
            result.SSID = "ap";
            result.level = -60;
            result.frequency = 2437;
            // ScanResult.timestamp is in microseconds since boot, so elapsed milliseconds are
            // multiplied by 1000 to make the scan look fresh.
            result.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(result);
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(results);
    }

    @Test
    public void threeKnownAccessPointsGiveTheServersCentroid() throws Exception {
        server.location().setArea("110105", "Chaoyang");
        scan("00:11:22:33:44:01", "00:11:22:33:44:02", "00:11:22:33:44:03");
        AmapContext.getNetworkLocator().requestLocationOnce(listener, null, new HashMap<String, String>());
        AmapLocationNetwork fix = fixes.poll(10, TimeUnit.SECONDS);
        assertNotNull(fix);
        // Latitude (39.9900 + 39.9910 + 39.9900) / 3 = 39.990333. Longitude (116.4800 * 2 +
        // 116.4810) / 3 = 116.480333.
        assertEquals(39.990333, fix.getLatitude(), 1e-5);
        assertEquals(116.480333, fix.getLongitude(), 1e-5);
        // accuracy: the farthest AP from the centroid, about 75 m
        assertEquals(GeoDistance.distance(116.480333, 39.990333, 116.48, 39.991), fix.getAccuracy(), 1.5);
        assertEquals(1, fix.getLocType());
        assertTrue(fix.isCorrect());
        // The delivered fix is also kept as the locator's last network fix.
        assertEquals(fix.getLatitude(), AmapContext.getNetworkLocator().getLastAmapLocationNetwork().getLatitude(), 0);
        LocationEndpoint.Located request = server.location().located().get(0);
        assertEquals("lic", request.license);
        // The request the server recorded carried the license and all three scanned APs.
        assertEquals(3, request.wifis);
        assertEquals("the answer's district becomes the SDK's adcode", "110105", HeaderConfig.getAdCode());
    }

    @Test
    public void unknownScanGivesNoFix() throws Exception {
        scan("66:55:44:33:22:11");
        AmapContext.getNetworkLocator().requestLocationOnce(listener, null, null);
        // No fix will arrive, so the test polls the server instead: up to 200 × 20 ms = 4 s until
        // it has recorded the request.
        for (int i = 0; i < 200 && server.location().located().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The request reached the server but got no answer, so nothing may be delivered or cached.
        assertNull(server.location().located().get(0).answer);
        assertNull(fixes.poll(500, TimeUnit.MILLISECONDS));
        assertNull(AmapContext.getNetworkLocator().getLastAmapLocationNetwork());
    }

    @Test
    public void updatesRepeatInV57AndCarryRegisteredBodies() throws Exception {
        // HeaderConfig and RequestDispatcher are static, so the finally block restores them
        // whether or not the assertions pass.
        HeaderConfig.setProtocolVersionType("WANXIANG");
        server.location().setArea("110105", "Chaoyang");
        final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
        // A registered callback's body rides along with location requests under its name. Its
        // result comes back as the JSON extra.
        RequestDispatcher.register(new RequestCallback() {
            @Override
            public void onResult(JSONObject extra) {
                answers.add(extra);
            }

            @Override
            public byte[] getRequestBody() {
                return new byte[] {1, 2, 3};
            }

            @Override
            public String getRequestName() {
                return "v75";
            }
        });
        try {
            scan("00:11:22:33:44:01");
            // The 1000 ms interval matches the clock advance below, which makes exactly one
            // further request due.
            listener.setInterval(1000);
            locator.requestLocationUpdates(listener, false, null);
            assertNotNull(fixes.poll(10, TimeUnit.SECONDS));
            // the next request is due after the interval on the (Robolectric) clock
            ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
            AmapLocationNetwork second = fixes.poll(10, TimeUnit.SECONDS);
            assertNotNull(second);
            // A single known AP gives that AP's own position with 30 m accuracy.
            assertEquals(39.99, second.getLatitude(), 1e-6);
            assertEquals(30, second.getAccuracy(), 0);
            assertEquals("110105", HeaderConfig.getAdCode());
            // The registered callback receives the answer for its body with "suc" set to 1.
            assertEquals(1, answers.poll(1, TimeUnit.SECONDS).optInt("suc"));
            LocationEndpoint.Ride ride = server.location().rides().get(0);
            assertEquals("v75", ride.name);
            assertEquals(3, ride.body.length);

            locator.removeUpdates(listener);
            // Gives a request already in flight time to deliver before clear() drops it. A late
            // fix then cannot be mistaken for a repeat.
            Thread.sleep(300);
            fixes.clear();
            // Advancing 2000 ms spans two intervals. After removeUpdates, neither may bring a fix.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
            assertNull(fixes.poll(1000, TimeUnit.MILLISECONDS));

            // beacons only, heard at -60 and -90: the answer weighs them by the RSSI sent (40 to 10)
            server.location().addWifi("66:77:88:99:AA:01", 39.9800, 116.4800);
            server.location().addWifi("66:77:88:99:AA:02", 39.9900, 116.4800);
            // An empty Wi-Fi scan leaves the beacons as the only signals sent.
            scan();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Without an enabled adapter and the BLE feature, no LE scan is started and no
            // callbacks exist to feed.
            shadowOf(adapter).setEnabled(true);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            IBluetoothManager bluetooth = AmapContext.getSignalManager().getBluetooth();
            bluetooth.requestIBeaconUpdate(new AmapIBeaconListener() {
                @Override
                public long getInterval() {
                    return 1000;
                }

                @Override
                public int getBluetoothType() {
                    return 2;
                }

                @Override
                public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
                }
            }, AmapContext.getWorkLooper());
            // Up to 250 × 20 ms = 5 s. Results are re-delivered on every pass until both beacons
            // are reported.
            for (int i = 0; i < 250 && bluetooth.getIBeaconNow(10000).size() < 2; i++) {
                for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                    for (int n = 1; n <= 2; n++) {
                        // RSSI -30 - 30n gives -60 for beacon 01 and -90 for beacon 02.
                        callback.onScanResult(1, new android.bluetooth.le.ScanResult(
                                adapter.getRemoteDevice("66:77:88:99:AA:0" + n),
                                ScanRecord.parseFromBytes(BluetoothSensorSignalTest.iBeacon(1, n)), -30 - 30 * n,
                                SystemClock.elapsedRealtimeNanos()));
                    }
                }
                Thread.sleep(20);
            }
            // Without this flag the request would not use the beacons.
            listener.setUseBluetooth(true);
            locator.requestLocationOnce(listener, null, null);
            // Weights 40 and 10 give (39.98 * 40 + 39.99 * 10) / 50 = 39.982.
            assertEquals(39.982, fixes.poll(10, TimeUnit.SECONDS).getLatitude(), 1e-6);
        } finally {
            HeaderConfig.setProtocolVersionType("STANDARD");
            RequestDispatcher.unregister(null);
        }
    }

    @Test
    public void validityChecksScoreAFixAgainstTheLastNetworkFix() throws Exception {
        WifiDistanceCheck wifiCheck = new WifiDistanceCheck(AmapContext.getWorkLooper(), 3000, 1);
        AmapLocation far = new AmapLocation("gps", 0, 0);
        far.setLatitude(40.0);
        far.setLongitude(116.48);
        // With no network fix yet, the check answers 9.
        assertEquals(9, wifiCheck.check(far).code);
        scan("00:11:22:33:44:01");
        wifiCheck.start();
        // Up to 250 × 20 ms = 5 s for the check's scan to produce a network fix. For a single AP
        // that fix is (39.99, 116.48).
        for (int i = 0; i < 250 && locator.getLastAmapLocationNetwork() == null; i++) {
            Thread.sleep(20);
        }
        wifiCheck.stop();
        // 1.1 km from the network fix
        assertEquals(60, wifiCheck.check(far).code);
        AmapLocation near = new AmapLocation("gps", 0, 0);
        near.setLatitude(39.9905);
        near.setLongitude(116.48);
        // 39.9905 is about 55 m from the network fix and scores 0.
        assertEquals(0, wifiCheck.check(near).code);

        NetworkProviderCheck providerCheck = new NetworkProviderCheck(AmapContext.getWorkLooper(), 3000, 1);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location own = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, own);
        // A last known location from the network provider scores 0. One whose provider is "mock"
        // scores 100.
        assertEquals(0, providerCheck.check(near).code);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location("mock"));
        assertEquals(100, providerCheck.check(near).code);
    }
}
