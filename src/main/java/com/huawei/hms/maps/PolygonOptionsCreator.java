/*
 * Parcelable creator that rebuilds PolygonOptions through its Parcel constructor. newArray returns
 * an empty array for a negative size rather than letting array creation throw.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class PolygonOptionsCreator implements Parcelable.Creator {
    @Override
    public PolygonOptions createFromParcel(Parcel source) {
        return new PolygonOptions(source);
    }

    @Override
    public PolygonOptions[] newArray(int size) {
        if (size < 0) {
            return new PolygonOptions[]{};
        } else {
            return new PolygonOptions[size];
        }
    }
}
