package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * UI settings show, hide and move the map's widgets; the scale bar shows the distance for the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MapWidgetsTest {
    @Test
    public void uiSettingsShowHideAndMoveTheWidgets() {
        MapTestHost host = MapTestHost.start();
        UiSettingsWrapper settings = host.map.getUiSettings();
        // The widgets are set up by posted work, so the looper runs before they are looked up.
        host.idle();

        View compass = host.mapView.findViewById(R.id.compass);
        assertEquals(View.VISIBLE, compass.getVisibility());
        settings.setCompassEnabled(false);
        host.idle();
        assertEquals(View.GONE, compass.getVisibility());

        // The zoom controls are found by their "ZoomView" tag, not by id.
        View zoom = host.mapView.findViewWithTag("ZoomView");
        assertEquals(View.GONE, zoom.getVisibility());
        settings.setZoomControlsEnabled(true);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        zoom.findViewById(R.id.zoom_in).performClick();
        // One zoom-in click takes zoom 12 to 13 at once, with no animation to idle through.
        assertEquals(13d, host.engine().getZoom(), 1e-6);

        View scale = host.mapView.findViewById(R.id.scale);
        // The scale bar starts hidden; start() sets no attribute for it.
        assertEquals(View.GONE, scale.getVisibility());
        settings.setScaleVisible(true);
        assertEquals(View.VISIBLE, scale.getVisibility());

        View location = host.mapView.findViewById(R.id.location);
        // My-location is enabled first; the button is checked only with it on.
        host.map.setMyLocationEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        assertEquals(View.VISIBLE, location.getVisibility());
        settings.setMyLocationButtonEnabled(false);
        assertEquals(View.GONE, location.getVisibility());

        View logo = host.host().getLogoView();
        settings.setLogoVisible(false);
        assertEquals(View.GONE, logo.getVisibility());
        // The first argument sets the bottom margin, the second the left.
        settings.setLogoMargin(40, 30);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logo.getLayoutParams();
        assertEquals(40, params.bottomMargin);
        assertEquals(30, params.leftMargin);
        settings.setLogoPosition(Gravity.RIGHT);
        // The logo position also sets the scale bar's gravity.
        assertEquals(Gravity.RIGHT, ((ScaleView) scale).gravity);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void scaleBarShowsTheDistanceForZoomAndLatitude() {
        MapTestHost host = MapTestHost.start();
        host.map.getUiSettings().setScaleVisible(true);
        ScaleView scale = host.host().getScaleView();
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0.0, 2.35), 12f));
        // 40075017 m / (1.5 * 256 px) / 2^12 at the equator: 25.48 m a pixel, so 1 km is 39 px
        assertEquals("1km", scale.scaleText);
        // 1000 m / 25.48 m = 39.2, truncated to 39 px.
        assertEquals(39, scale.scaleLength);

        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.0, 2.35), 12f));
        // half as many metres a pixel at 60 degrees north
        assertEquals("1km", scale.scaleText);
        // 1000 / 12.74 = 78.5, truncated to 78 px.
        assertEquals(78, scale.scaleLength);

        // Type 1 switches the scale to feet; type 0 goes back to metres.
        host.map.getUiSettings().setMapType(1);
        assertEquals("2000ft", scale.scaleText);
        host.map.getUiSettings().setMapType(0);
        assertEquals("1km", scale.scaleText);
    }
}
