package com.amap.location.signal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.amap.location.sdk.AmapLocationInit;
import com.amap.location.sdk.TestHost;
import com.amap.location.sdk.api.AutoNaviLocationParam;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The SDK started as the host app starts it, on the main looper, with the location permissions granted. */
public class SignalHost {

    /**
     * Permissions are granted before initialize, so the SDK sees them from its first check on. A
     * test may call start again to initialize after changing the cloud settings.
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.uuid = "adiu";
        param.logImpl = TestHost.log();
        param.networkImpl = TestHost.network();
        // The main looper is handed in as the work looper, which is why idling the main looper is
        // what delivers to listeners.
        AmapLocationInit.initialize(app, param, Looper.getMainLooper());
        return app;
    }

    /** Runs what is due on the work looper, after the given time has passed. */
    public static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then. Work delayed further than that stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
