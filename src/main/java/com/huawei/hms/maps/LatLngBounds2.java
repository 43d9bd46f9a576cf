package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Engine-side bounds: south-west and north-east corners.
 */
public class LatLngBounds2 implements Parcelable {
    public static final Creator<LatLngBounds2> CREATOR = new Creator<LatLngBounds2>() {
        @Override
        public LatLngBounds2 createFromParcel(Parcel in) {
            return new LatLngBounds2(new LatLng(in.readDouble(), in.readDouble()),
                new LatLng(in.readDouble(), in.readDouble()));
        }

        @Override
        public LatLngBounds2[] newArray(int size) {
            return new LatLngBounds2[size];
        }
    };

    public final LatLng southwest;

    public final LatLng northeast;

    public LatLngBounds2(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(southwest.latitude);
        dest.writeDouble(southwest.longitude);
        dest.writeDouble(northeast.latitude);
        dest.writeDouble(northeast.longitude);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LatLngBounds2)) {
            return false;
        }
        LatLngBounds2 other = (LatLngBounds2) obj;
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return southwest.hashCode() * 31 + northeast.hashCode();
    }
}
