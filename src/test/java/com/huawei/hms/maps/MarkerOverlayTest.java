package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.hms.maps.model.animation.AlphaAnimation;
import com.huawei.hms.maps.model.animation.AnimationSet;
import com.huawei.hms.maps.model.animation.RotateAnimation;
import com.huawei.hms.maps.model.animation.TranslateAnimation;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Markers added on a started map: the engine stand-in holds what each call gave it. */
@RunWith(RobolectricTestRunner.class)
public class MarkerOverlayTest {
    private static final LatLng PARIS = new LatLng(48.8566, 2.3522);

    private static int id(MarkerDelegate marker) {
        return ((AbstractMarker) marker).markerId;
    }

    @Test
    public void markerIsAddedChangedAnimatedAndRemoved() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        BitmapDescriptor2 icon = MapBitmaps.bitmapMarker(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        MarkerDelegate marker = host.impl().addMarker(new MarkerOptions2().setPosition(PARIS).setIcon(icon)
                .setTitle("Paris").setAnchor(0.5f, 0.5f).setZIndex(4f).setDraggable(true).setFlat(true));
        assertTrue(marker.isValid());
        Map<String, Object> attrs = engine.getOverlayAttributes(id(marker));
        assertEquals(PARIS.latitude, ((Number) attrs.get("latitude")).doubleValue(), 1e-9);
        assertEquals(4.0, ((Number) attrs.get("zIndex")).doubleValue(), 1e-9);
        assertEquals(true, attrs.get("flat"));
        assertEquals(icon.getDescriptorString(), attrs.get("icon0"));
        assertEquals(20f, engine.getBitmapInfoFromCache(icon.getDescriptorString(), 0)[1], 0f);

        MarkerProxy2 handle = new MarkerProxy2(marker);
        handle.setZIndex(9f);
        assertEquals("zIndex is kept", 9f, handle.getZIndex(), 0f);
        handle.setRotation(30f);
        assertEquals(30.0, ((Number) attrs.get("rotation")).doubleValue(), 1e-6);
        ((AbstractMarker) marker).setVehicleLogo(true);
        assertTrue(((AbstractMarker) marker).vehicleLogo);
        assertFalse("collision stays as it was", ((AbstractMarker) marker).isCollision());
        assertTrue(((AbstractMarker) marker).setVehicleNavi(true));

        LatLng target = new LatLng(48.86, 2.36);
        AnimationSet set = new AnimationSet();
        set.addAnimation(new AlphaAnimation(1f, 0.5f));
        set.addAnimation(new RotateAnimation(0f, 90f));
        set.addAnimation(new TranslateAnimation(target));
        handle.setAnimation(set);
        assertTrue(handle.startAnimation());
        assertEquals(0.5, ((Number) attrs.get("alpha")).doubleValue(), 1e-6);
        assertEquals(target, handle.getPosition());

        handle.remove();
        assertNull(engine.getOverlayAttributes(id(marker)));
        assertNull(host.impl().getMarkers().get(id(marker)));
    }

    @Test
    public void alphaAnchorAndVisibilityReachTheEngine() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        MarkerDelegate marker = host.impl().addMarker(new MarkerOptions2().setPosition(PARIS));
        MarkerProxy2 handle = new MarkerProxy2(marker);
        handle.setAlpha(0.3f);
        handle.setAnchor(0.2f, 0.4f);
        handle.setVisible(false);
        Map<String, Object> attrs = engine.getOverlayAttributes(id(marker));
        assertEquals(0.3, ((Number) attrs.get("alpha")).doubleValue(), 1e-6);
        assertEquals(0.4, ((Number) attrs.get("anchorV")).doubleValue(), 1e-6);
        assertEquals(false, attrs.get("visible"));
        PointF at = engine.lngLatToScreenPosition(PARIS, 0);
        assertEquals("a hidden marker is not picked", 0, engine.pickMarker(at.x, at.y, false));
    }

    @Test
    public void compassMarkerCarriesItsFiveIconsAndSubMarkers() {
        MapTestHost host = MapTestHost.start();
        MarkerOptions options = new MarkerOptions().setOffset(3, 4);
        for (int i = 0; i < 5; i++) {
            BitmapDescriptor2 icon = MapBitmaps.bitmapMarker(Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888));
            switch (i) {
                case 0: options.setIcon(icon); break;
                case 1: options.setIcon1(icon); break;
                case 2: options.setIcon2(icon); break;
                case 3: options.setIcon3(icon); break;
                default: options.setIcon4(icon);
            }
        }
        MarkerDelegate compass = host.impl().addMarker(options);
        Map<String, Object> attrs = host.engine().getOverlayAttributes(id(compass));
        assertEquals(9, attrs.get("type"));
        assertEquals(5, ((List<?>) attrs.get("icons")).size());

        MarkerDelegate sub = host.impl().addMarker(new MarkerOptions2().setPosition(PARIS));
        MarkerProxy proxy = new MarkerProxy(compass);
        proxy.setSubMarkerFromId(sub.getId());
        assertEquals(1, ((List<?>) attrs.get("subMarkers")).size());
        proxy.remove();
        assertTrue(((List<?>) attrs.get("subMarkers")).isEmpty());
        proxy.setAltitude(12);
        assertEquals(12.0, attrs.get("altitude"));
        ((AbstractMarker) compass).removeCompass();
        assertNull(host.engine().getOverlayAttributes(id(compass)));
    }

    @Test
    public void tappingAMarkerClicksItAndHoldingItDragsIt() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        MarkerOptions2 options = new MarkerOptions2().setPosition(PARIS).setTitle("Paris");
        options.clickable = true;
        MarkerDelegate marker = host.impl().addMarker(options);
        final List<String> calls = new ArrayList<>();
        host.map.setOnMarkerClickListener(new MapDelegate.MarkerTapListener() {
            @Override
            public boolean onMarkerClick(MarkerProxy2 m) {
                calls.add("click");
                return false;
            }
        });
        host.impl().setOnMarkerDragListener(new HWMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(MarkerProxy2 m) {
                calls.add("start");
            }

            @Override
            public void onMarkerDrag(MarkerProxy2 m) {
                calls.add("drag");
            }

            @Override
            public void onMarkerDragEnd(MarkerProxy2 m) {
                calls.add("end");
            }
        });
        PointF at = engine.lngLatToScreenPosition(PARIS, 0);
        View view = host.host().getView();
        long down = touch(view, 0, MotionEvent.ACTION_DOWN, at.x, at.y);
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        touch(view, down, MotionEvent.ACTION_UP, at.x, at.y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        assertEquals("a tap on a draggable marker is a click", "click", String.join(",", calls));
        assertTrue("its info window opens", marker.isInfoWindowShown());
        assertEquals(PARIS, marker.getPosition());

        calls.clear();
        down = touch(view, 0, MotionEvent.ACTION_DOWN, at.x, at.y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        touch(view, down, MotionEvent.ACTION_MOVE, at.x + 40, at.y + 20);
        touch(view, down, MotionEvent.ACTION_UP, at.x + 80, at.y + 40);
        host.idle();
        assertEquals("start,drag,end", String.join(",", calls));
        assertEquals("the map did not pan", PARIS.longitude, engine.getPosition().longitude, 1e-6);
        LatLng dropped = marker.getPosition();
        assertTrue("moved east", dropped.longitude > PARIS.longitude);
        assertTrue("moved south", dropped.latitude < PARIS.latitude);
        PointF end = engine.lngLatToScreenPosition(dropped, 0);
        assertEquals(at.x + 80, end.x, 1);
        assertEquals(at.y + 40, end.y, 1);

        calls.clear();
        new MarkerProxy2(marker).setDraggable(false);
        down = touch(view, 0, MotionEvent.ACTION_DOWN, end.x, end.y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        touch(view, down, MotionEvent.ACTION_MOVE, end.x + 80, end.y);
        touch(view, down, MotionEvent.ACTION_UP, end.x + 80, end.y);
        assertTrue("a marker that is not draggable is not dragged", calls.isEmpty());
        assertEquals(dropped, marker.getPosition());
    }

    /** Dispatches a one-finger touch to the map view now; gives the down time (that of this event for a down). */
    private static long touch(View view, long downTime, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        long down = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(down, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return down;
    }
}
