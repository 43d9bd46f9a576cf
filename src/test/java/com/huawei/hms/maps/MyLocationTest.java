package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.location.Location;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My location: a LocationSource's fixes reach the engine, the style becomes JSON, the button flies to the fix.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
    @Test
    public void fixesOfTheLocationSourceReachTheEngineAndTheButtonFliesThere() throws Exception {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        final LocationSource.LocationListener[] listener = new LocationSource.LocationListener[1];
        host.map.setLocationSource(new LocationSource() {
            @Override
            public void activate(LocationListener locationListener) {
                listener[0] = locationListener;
            }

            @Override
            public void deactivate() {
                listener[0] = null;
            }
        });
        // Enabling my-location activates the source and hands it the listener.
        host.map.setMyLocationEnabled(true);
        assertNotNull(listener[0]);

        // The style is kept as JSON text under "myLocationStyle"; the default anchor's vertical
        // value is 0.5.
        String style = (String) engine.getSetting("myLocationStyle");
        assertNotNull(style);
        JSONObject paint = new JSONObject(style).getJSONArray("layers").getJSONObject(0).getJSONObject("paint");
        assertEquals(0.5, paint.getJSONArray("icon-anchor").getDouble(1), 1e-6);
        assertTrue(paint.getString("resource-key").length() > 0);

        Location fix = new Location("gps");
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(5f);
        // The fix is handled at once: the engine and getMyLocation are read with no looper idle.
        // The accuracy is not checked.
        listener[0].onLocationChanged(fix);
        LatLng current = engine.getCurrentLocation();
        assertEquals(52.52, current.latitude, 1e-9);
        assertEquals(13.405, current.longitude, 1e-9);
        assertEquals(52.52, host.map.getMyLocation().getLatitude(), 1e-9);

        host.map.getUiSettings().setMyLocationButtonEnabled(true);
        // The button moves the camera to the fix and keeps the current zoom, 12.
        host.mapView.findViewById(R.id.location).performClick();
        assertEquals(52.52, engine.getPosition().latitude, 1e-6);
        assertEquals(13.405, engine.getPosition().longitude, 1e-6);
        assertEquals(12d, engine.getZoom(), 1e-6);

        // Setting a style rewrites the JSON: vertical anchor 1, and the colour as
        // radius-fill-color in toColorString form.
        host.map.setMyLocationStyle(new MyLocationStyle().setColor(Color.RED).setAnchor(0.5f, 1f));
        paint = new JSONObject((String) engine.getSetting("myLocationStyle")).getJSONArray("layers").getJSONObject(0)
            .getJSONObject("paint");
        assertEquals(1.0, paint.getJSONArray("icon-anchor").getDouble(1), 1e-6);
        assertEquals(StyleJsonUtil.toColorString(Color.RED), paint.getString("radius-fill-color"));

        // Disabling deactivates the source, which clears the listener.
        host.map.setMyLocationEnabled(false);
        assertEquals(null, listener[0]);

        host.map.setMyLocationEnabled(true);
        assertNotNull(listener[0]);
        // Replacing the source while my-location is on deactivates the old one.
        host.map.setLocationSource(new LocationSource() {
            @Override
            public void activate(LocationListener locationListener) {
            }

            @Override
            public void deactivate() {
            }
        });
        assertEquals("replacing the source deactivates the old one", null, listener[0]);
    }
}
