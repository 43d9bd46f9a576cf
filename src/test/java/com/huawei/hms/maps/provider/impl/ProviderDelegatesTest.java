package com.huawei.hms.maps.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.maps.HeatMap;
import com.huawei.hms.maps.HeatMapDelegate;
import com.huawei.hms.maps.Polyline;
import com.huawei.hms.maps.StyledPolylineDelegate;
import com.huawei.hms.maps.TileOverlay;
import com.huawei.hms.maps.TileOverlayDelegate;
import com.huawei.hms.maps.model.CoordinateLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The provider delegates hand each value to the overlay member of the same meaning (the overlay objects'
 * engine side is recorded by a proxy, as the map view that makes them is not built yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderDelegatesTest {
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null || args.length == 0 ? "" : "=" + args[0]));
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            if (r == float.class || r == Float.class) {
                return 0f;
            }
            return r == double.class ? 0d : r == long.class ? (Object) 0L : null;
        });
    }

    @Test
    public void polylineFlagsCapsAndZIndexGoToTheirOwnMembers() {
        PolylineProviderDelegate delegate = new PolylineProviderDelegate(new Polyline(recorder(StyledPolylineDelegate.class)));
        delegate.setVisible(true);
        delegate.setGeodesic(true);
        delegate.setZIndex(4);
        delegate.isVisible();
        delegate.isGeodesic();
        delegate.getStartCap();
        delegate.getEndCap();
        assertEquals(Arrays.asList("setVisible=true", "setGeodesic=true", "setZIndex=4.0", "isVisible", "isGeodesic",
                "getStartCap", "getEndCap"), calls);
    }

    @Test
    public void heatMapRadiiAndIntensitiesAndTileOverlayFlagsAreNotSwapped() {
        HeatMapProviderDelegate heatMap = new HeatMapProviderDelegate(new HeatMap(recorder(HeatMapDelegate.class)));
        heatMap.setZoomRadii(Collections.singletonMap("3", "20"));
        heatMap.setZoomIntensities(Collections.singletonMap("3", "0.5"));
        TileOverlayProviderDelegate tiles = new TileOverlayProviderDelegate(new TileOverlay(recorder(TileOverlayDelegate.class)));
        tiles.setVisible(false);
        tiles.setFadeIn(true);
        assertEquals(Arrays.asList("setFillColors={3.0=20.0}", "setCenterColors={3.0=0.5}", "setVisible=false",
                "setFadeIn=true"), calls);
    }

    @Test
    public void coordinatesInChinaAreRectifiedAndOthersKept() {
        CoordinateLatLng[] out = new com.huawei.hms.maps.provider.inhuawei.ICoordinateConverterDelegate().rectifyCoordinate(
                new CoordinateLatLng[] {new CoordinateLatLng(39.9087, 116.3975), new CoordinateLatLng(48.8566, 2.3522)});
        double dLat = out[0].latitude - 39.9087;
        double dLng = out[0].longitude - 116.3975;
        assertTrue(dLat > 0.0005 && dLat < 0.003 && dLng > 0.004 && dLng < 0.008);
        assertEquals(48.8566, out[1].latitude, 0);
        assertEquals(2.3522, out[1].longitude, 0);
    }
}
