/*
 * Converts between screen pixel points and geographic coordinates, and reports the visible region,
 * by calling the HWMap's projection. Each coordinate is translated between the map library's
 * LatLng and the model LatLng through CoordinateConverter. When the held map is null, each method
 * logs a warning and returns a placeholder instead of throwing.
 */
package com.huawei.hms.maps.provider.impl;

import android.graphics.Point;

import com.huawei.hms.maps.LatLngBounds2;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.VisibleRegion;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

public class ProjectionProviderDelegate {
    /**
     * Public and checked for null on every call, so it may be null or replaced between calls.
     */
    public HWMap hwMap;

    public ProjectionProviderDelegate(HWMap hwMap) {
        this.hwMap = hwMap;
    }

    public LatLng fromScreenLocation(Point point) {
        LogM.i("ProjectionProviderDelegate", "fromScreenLocation");
        com.huawei.map.mapapi.model.LatLng latLng;
        if (hwMap == null) {
            LogM.w("ProjectionProviderDelegate", "mHWMap is null");
            // A NaN latitude and longitude stand for "no map", so callers receive a coordinate
            // object rather than null.
            latLng = new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN);
        } else {
            latLng = hwMap.getProjection().fromScreenLocation(point);
        }
        return CoordinateConverter.toModelLatLng(latLng);
    }


    public VisibleRegion getVisibleRegion() {
        LatLng mNearLeft;
        LatLng mNearRight;
        LatLng mFarLeft;
        LatLng mFarRight;
        LatLngBounds mLatLngBounds;
        // Without a map, all four corners are NaN and the bounds span two NaN corners, so the
        // VisibleRegion is still fully built.
        if (hwMap == null) {
            LogM.w("ProjectionProviderDelegate", "mHWMap is null");
            mNearLeft = CoordinateConverter.toModelLatLng(new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN));
            mNearRight = CoordinateConverter.toModelLatLng(new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN));
            mFarLeft = CoordinateConverter.toModelLatLng(new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN));
            mFarRight = CoordinateConverter.toModelLatLng(new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN));
            mLatLngBounds = CoordinateConverter.toModelLatLngBounds(new LatLngBounds2(new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN), new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN)));
        } else {
            // Each of the five values comes from its own getProjection().getVisibleRegion() call
            // rather than one shared region object.
            mNearLeft = CoordinateConverter.toModelLatLng(hwMap.getProjection().getVisibleRegion().nearLeft);
            mNearRight = CoordinateConverter.toModelLatLng(hwMap.getProjection().getVisibleRegion().nearRight);
            mFarLeft = CoordinateConverter.toModelLatLng(hwMap.getProjection().getVisibleRegion().farLeft);
            mFarRight = CoordinateConverter.toModelLatLng(hwMap.getProjection().getVisibleRegion().farRight);
            mLatLngBounds = CoordinateConverter.toModelLatLngBounds(hwMap.getProjection().getVisibleRegion().latLngBounds);

        }
        return new VisibleRegion(mNearLeft, mNearRight, mFarLeft, mFarRight, mLatLngBounds);
    }

    public Point toScreenLocation(LatLng latLng) {
        LogM.i("ProjectionProviderDelegate", "toScreenLocation");
        // A null input yields null, while a null map yields new Point(), which is (0, 0); callers
        // must handle both results.
        if (latLng == null) {
            LogM.e("toScreenLocation", "input argument is null,bplease check", false);
            return null;
        }
        if (hwMap == null) {
            LogM.w("ProjectionProviderDelegate", "mHWMap is null");
            return new Point();
        }
        // The model coordinate is converted to the map library's LatLng first because the
        // projection only accepts that type.
        com.huawei.map.mapapi.model.LatLng latLngTemp = CoordinateConverter.toMapLatLng(latLng);
        return hwMap.getProjection().toScreenLocation(latLngTemp);
    }


}
