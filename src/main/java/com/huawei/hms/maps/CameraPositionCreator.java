/*
 * Rebuilds a CameraPosition from a parcel written by CameraPosition.writeToParcel.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

public class CameraPositionCreator implements Parcelable.Creator {

    @Override
    public CameraPosition createFromParcel(Parcel source) {

        // A null parcel yields a position whose coordinates, zoom, tilt and bearing are all NaN.
        if (source == null) {
            return new CameraPosition(new LatLng(Double.NaN, Double.NaN), Float.NaN, Float.NaN, Float.NaN);
        }

        // Read order must match writeToParcel exactly: bearing, latitude, longitude, tilt, zoom.
        float bearing = source.readFloat();
        double latTarget = source.readDouble();
        double lngTarget = source.readDouble();
        float tilt = source.readFloat();
        float zoom = source.readFloat();

        return new CameraPosition(new LatLng(latTarget, lngTarget), zoom, tilt, bearing);
    }

    @Override
    public CameraPosition[] newArray(int size) {
        // Negative sizes give an empty array instead of throwing.
        if (size < 0) {
            return new CameraPosition[0];
        } else {
            return new CameraPosition[size];
        }
    }
}
