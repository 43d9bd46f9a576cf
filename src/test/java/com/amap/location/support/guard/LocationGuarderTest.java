package com.amap.location.support.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.amap.location.signal.SignalHost;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationGuarderTest {

    /** The guard is a process-wide singleton: each test starts from a new one, on this test's looper. */
    @Before
    public void setUp() throws Exception {
        // Reflection on the private singleton field; renaming sInstance makes every test here fail
        // with NoSuchFieldException.
        Field instance = LocationGuarder.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        LocationGuarder.getInstance().stop();
        // The scene is process-wide and the open-space test sets it to 5; resetting it keeps later
        // tests out of the car scene.
        MessageCenter.setScene(0);
    }

    @Test
    public void statusCarriesTheLocationCodeOfEachCase() {
        Application app = SignalHost.start();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final List<LocationGuarderStatus> statuses = new ArrayList<>();
        LocationGuarder guarder = LocationGuarder.getInstance();
        guarder.start(statuses::add);

        // With both location permissions denied, exactly one status arrives within 3 s, and it
        // carries -100.
        SignalHost.idle(3000);
        assertEquals(1, statuses.size());
        assertEquals(-100, statuses.get(0).locErrorCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Granting fine permission alone clears the permission case; switching location off then
        // gives -200 as the second status.
        shadowOf(lm).setLocationEnabled(false);
        SignalHost.idle(5000);
        assertEquals(-200, statuses.get(1).locErrorCode);

        // location on and a fresh 5 m GPS fix: a good GNSS location
        shadowOf(lm).setLocationEnabled(true);
        SignalHost.idle(4000);
        AmapLocation gps = new AmapLocation("gps", 0, 0);
        gps.setAccuracy(5f);
        guarder.onSetLocation(gps);
        SignalHost.idle(1000);
        LocationGuarderStatus last = statuses.get(2);
        assertEquals(201, last.typeCode);
        assertEquals(1, last.locErrorCode);
        // Bit 0 of status is set for the good GNSS fix, and getGuarderStatus returns the last
        // status delivered.
        assertEquals(1, last.status & 1);
        assertEquals(last, guarder.getGuarderStatus());
    }

    @Test
    public void openSpaceIsJudgedFromTheNetworkFixesOfTheCarScene() {
        SignalHost.start();
        LocationGuarder guarder = LocationGuarder.getInstance();
        guarder.start(status -> { });
        MessageCenter.setScene(5);
        // network fixes every 10 s for two minutes, 300 m apart: wide jumps, an open space
        for (int i = 0; i <= 12; i++) {
            AmapLocationNetwork fix = new AmapLocationNetwork();
            fix.setProvider("network");
            fix.setType(1);
            fix.setSubType(3);
            fix.setLocType(1);
            fix.setAccuracy(30f);
            // 0.0027 degrees of latitude is about 300 m; 13 fixes from i = 0 to 12, 10 s apart,
            // span 120 s.
            fix.setLatitude(39.9 + i * 0.0027);
            fix.setLongitude(116.4);
            fix.setLocationUtcTime(1_000_000L + i * 10_000L);
            guarder.onSetLocation(fix);
        }
        assertTrue(guarder.isOpenSpace());

        // a GNSS fix ends the network run: the detector starts over
        guarder.onSetLocation(new AmapLocation("gps", 0, 0));
        assertFalse(guarder.isOpenSpace());
    }
}
