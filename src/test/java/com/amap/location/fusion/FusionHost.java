package com.amap.location.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.sdk.AmapLocationInit;
import com.amap.location.sdk.TestHost;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the fused-provider tests: the SDK initialized as the app does it on the main looper, a
 * tunnel that keeps the counters, and GPS fixes and Wi-Fi scans fed through Robolectric's shadows.
 */
public class FusionHost {
    /**
     * Static, so it outlives a test. It is a thread-safe list because counters can arrive from SDK
     * threads while the test reads.
     */
    public static final List<Integer> COUNTS = new CopyOnWriteArrayList<>();

    /**
     * Order: permissions, SDK init on the main looper, counter reset, tunnel, GPS provider
     * enabled. Every test calls this in its setup.
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.license = "fusion-test";
        param.logImpl = TestHost.log();
        param.networkImpl = TestHost.network();
        AmapLocationInit.initialize(app, param, Looper.getMainLooper());
        // Cleared here because the list is static and would otherwise carry counts over from
        // earlier tests.
        COUNTS.clear();
        // Only addCount is kept. Every other report is dropped.
        AmapContext.initUptunnel(new IUpTunnel() {
            public void addCount(int countId) {
                COUNTS.add(countId);
            }

            public void reportEvent(int eventId, byte[] bytes) {
            }

            public void reportEvent(int eventId, byte[] bytes, String extra) {
            }

            public void reportEvent(int eventId, byte[] bytes, int type) {
            }

            public void reportEvent(int eventId, byte[] bytes, String extra, int type) {
            }

            public void reportBlockData(int eventId, byte[] data) {
            }

            public void reportBlockData(int eventId, byte[] data, String extra) {
            }

            public void reportLog(int eventId, String message) {
            }

            public void uploadLogCmd() {
            }

            public void execCMD(JSONObject cmd) {
            }

            public long getTableSize(int table) {
                return 0;
            }
        });
        // Without the provider enabled, simulated GPS fixes are not delivered to the SDK.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    public static void cloud(String json) throws Exception {
        com.amap.location.support.cloud.AmapCloudManager.getInstance().update(new JSONObject(json));
    }

    public static void gps(double lat, double lon, float speed) {
        // Uses wall-clock time as the fix time, with 5 m accuracy.
        gps(lat, lon, speed, 5, System.currentTimeMillis());
    }

    /** a chip fix, one second after the last one */
    public static void gps(double lat, double lon, float speed, float accuracy, long time) {
        // Advances the main looper clock 1 s first, so back-to-back calls give fixes 1 s apart.
        idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(time);
        // Read after the idle, so elapsed time matches the advanced clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // Runs the delivery posted to the main looper, so the fix has reached the listeners when
        // this returns.
        ShadowLooper.idleMainLooper();
    }

    /** a Wi-Fi scan of these MACs, strongest first */
    public static void wifiScan(String... macs) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < macs.length; i++) {
            ScanResult r = new ScanResult();
            r.BSSID = macs[i];
            r.SSID = "ap" + i;
            // The first AP is at -50 dBm and each next one is 5 dB weaker, e.g. the third is at
            // -60.
            r.level = -50 - 5 * i;
            r.frequency = 2412;
            // ScanResult.timestamp is in microseconds since boot, hence elapsedRealtime in ms
            // times 1000.
            r.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(r);
        }
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        shadowOf(wm).setScanResults(results);
        // Listeners read the new results only on this broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
    }

    public static void nmea(String sentence, long time) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateNmeaMessage(sentence, time);
        ShadowLooper.idleMainLooper();
    }

    public static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** runs the main looper until done holds, at most 10 s of real time */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Measured in real time, not looper time, because server calls run on other threads in
        // real time; each round sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done.getAsBoolean();
    }

    /** The app's listener: keeps the fixes and status reports it gets. */
    public static class Recorder extends AmapLocationListener {
        public final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();
        public final List<String> status = new CopyOnWriteArrayList<>();

        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int s) {
            // Only the provider name is kept; the status code is dropped.
            status.add(provider);
        }

        public AmapLocation last() {
            // Null before any fix has arrived.
            return fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
        }

        public int count(String provider) {
            int n = 0;
            for (AmapLocation l : fixes) {
                if (provider.equals(l.getProvider())) {
                    n++;
                }
            }
            return n;
        }
    }
}
