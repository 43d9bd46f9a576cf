package example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.amap.location.fusion.FusionLocationProvider;
import com.amap.location.sdk.AmapLocationInit;
import com.amap.location.sdk.TestHost;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.sdk.bridge.LocationCloudHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.LocationCloudRequester;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.MapOptions;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import server.AmapServer;

/**
 * The library's example: it does the host app's part (Robolectric stands in for the phone) and
 * prints what the SDK hands back. Run it with {@code mvn -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNotNull(activity);
        System.out.println("Example: the Android host is up: " + activity.getClass().getSimpleName()
                + " on API " + android.os.Build.VERSION.SDK_INT);
        location(activity);
        map(activity);
    }

    /** The location SDK's part, as an app calls it. */
    private static void location(FragmentActivity activity) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        AmapServer server = AmapServer.start();
        server.setCloudConfig("{\"maxrgminter\":800,\"netlocconfig\":{\"nlurl\":\""
                + server.url(AmapServer.LOCATION) + "\"}}");
        server.location().addWifi("00:11:22:33:44:01", 39.90, 116.40);
        LocationCloudRequester.setServerUrl(server.url(AmapServer.CLOUD));

        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.uuid = "example-adiu";
        param.license = "example-license";
        param.logImpl = TestHost.log();
        param.networkImpl = TestHost.network();
        AmapLocationInit.initialize(activity.getApplication(), param, Looper.getMainLooper());
        System.out.println("Example: location SDK identity adiu=" + HeaderConfig.getAdiu()
                + " license=" + HeaderConfig.getLicense());
        LocationCloudHolder.create(true, AmapContext.getWorkLooper());
        LocationCloudHolder.start();
        for (int i = 0; i < 50 && AmapCloudManager.getInstance().getCloud("maxrgminter", 500) == 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Example: cloud maxrgminter=" + AmapCloudManager.getInstance().getCloud("maxrgminter", 500));

        ScanResult ap = new ScanResult();
        ap.BSSID = "00:11:22:33:44:01";
        ap.SSID = "home";
        ap.level = -50;
        ap.frequency = 2412;
        ap.timestamp = SystemClock.elapsedRealtime() * 1000;
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));
        FusionLocationProvider fused = new FusionLocationProvider(new AmapLocationListener() {
            @Override
            public void onLocationChanged(AmapLocation fix) {
                System.out.println("Example: fused fix " + fix.getProvider() + " " + fix.getLatitude() + ","
                        + fix.getLongitude());
            }
        }, true, AmapContext.getWorkLooper());
        fused.requestFromMain(3, 1000, 0, true, false);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.95);
        gps.setLongitude(116.35);
        gps.setAccuracy(5);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
        fused.removeFromMain();
        LocationCloudHolder.stop();
        server.stop();
    }

    /** The map SDK's part, as an app calls it. */
    private static void map(FragmentActivity activity) throws Exception {
        MapOptions options = new MapOptions();
        options.setCamera(new CameraPosition(new LatLng(39.9087, 116.3975), 12f, 0f, 0f));
        MapFragment fragment = MapFragment.newInstance(activity, options);
        final HWMap[] map = new HWMap[1];
        fragment.setOnMapReadyListener(ready -> map[0] = ready);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 300 && map[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        System.out.println("Example: map ready, camera " + map[0].getCameraPosition());
        map[0].animateCamera(CameraUpdateFactory.zoomIn());
        System.out.println("Example: after zoom in, camera " + map[0].getCameraPosition());
    }
}
