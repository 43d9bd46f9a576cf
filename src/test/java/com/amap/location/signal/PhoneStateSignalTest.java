package com.amap.location.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.amap.location.support.AmapContext;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each idle of 1100 ms runs whatever falls due within that time after a state change.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateSignalTest {
    private Application app;

    @Before
    public void setUp() {
        app = SignalHost.start();
    }

    /**
     * Records each bit the manager reports. getAction is the mask of bits this listener asked for.
     */
    private static PhoneStatListener listener(final long action, final List<Long> seen) {
        return new PhoneStatListener() {
            @Override
            public long getAction() {
                return action;
            }

            @Override
            public void onChange(long bit, JSONObject json) {
                seen.add(bit);
            }
        };
    }

    @Test
    public void stateChangesReachTheListenersOfTheirBit() {
        IPhoneStatManager phone = AmapContext.getSignalManager().getPhoneStat();
        List<Long> switches = new ArrayList<>();
        List<Long> screenAndAir = new ArrayList<>();
        // Masks are OR-ed bits, and a listener hears only the bits in its own mask.
        phone.addStatusListener(listener(1L | 4L, switches), AmapContext.getWorkLooper());
        PhoneStatListener second = listener(2L | 32L, screenAndAir);
        phone.addStatusListener(second, AmapContext.getWorkLooper());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        SignalHost.idle(1100);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        SignalHost.idle(1100);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        SignalHost.idle(1100);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SignalHost.idle(1100);

        // The four changes (airplane mode, screen, location switch and connectivity) split between
        // the two listeners by mask. One gets 2 then 32, the other 1 then 4.
        assertEquals(Arrays.asList(2L, 32L), screenAndAir);
        assertEquals(Arrays.asList(1L, 4L), switches);
        assertTrue(phone.isAirplaneModeOn());
        assertFalse(phone.isScreenOn());
        assertFalse(phone.isLocationOn());

        // a listener removed hears nothing more; the others still do
        phone.removeStatusListener(second);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SignalHost.idle(1100);
        assertEquals(2, screenAndAir.size());
        // Once second is removed, only the remaining listener receives a further 4.
        assertEquals(Arrays.asList(1L, 4L, 4L), switches);
    }

    @Test
    public void theAlwaysScanSettingIsWatchedOnlyWhileSomeoneListens() {
        IPhoneStatManager phone = AmapContext.getSignalManager().getPhoneStat();
        List<Long> seen = new ArrayList<>();
        PhoneStatListener alwaysScan = listener(128L, seen);
        phone.addStatusListener(alwaysScan, AmapContext.getWorkLooper());
        Uri setting = Settings.Global.getUriFor("wifi_scan_always_enabled");
        // notifyChange stands in for the setting being toggled.
        app.getContentResolver().notifyChange(setting, null);
        SignalHost.idle(1100);
        assertEquals(Arrays.asList(128L), seen);

        phone.removeStatusListener(alwaysScan);
        // Removing the only listener for bit 128 also unregisters the content observer on the
        // setting.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(setting).isEmpty());
    }

    @Test
    public void permissionsAnswerFromWhatTheAppWasGranted() {
        IPhoneStatManager phone = AmapContext.getSignalManager().getPhoneStat();
        // These permissions were granted by SignalHost.start.
        assertTrue(phone.hasFineLocationPermission());
        assertTrue(phone.hasReadPhoneStatePermission());
        assertFalse(phone.isLocationDim());
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(phone.hasFineLocationPermission());
        // Coarse permission alone still counts as having a location permission.
        assertTrue(phone.hasLocationPermission());
        // coarse location only, on Android 12+, is a dimmed location
        assertTrue(phone.isLocationDim());
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(phone.hasLocationPermission());
    }

    @Test
    public void aVendorsBlurredLocationIsReadOnItsOwnPhonesOnly() {
        IPhoneStatManager phone = AmapContext.getSignalManager().getPhoneStat();
        // The setting is honoured only when the manufacturer matches. Set to 1 under another
        // manufacturer, it is ignored.
        Settings.Secure.putInt(app.getContentResolver(), "miui_location_blur", 1);
        ShadowBuild.setManufacturer("Google");
        assertFalse(phone.isLocationDim());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(phone.isLocationDim());
        Settings.Secure.putInt(app.getContentResolver(), "miui_location_blur", 0);
        assertFalse(phone.isLocationDim());
    }
}
