/*
 * Rebuilds MarkerOptions2 through its Parcel constructor. newArray turns a negative size into an
 * empty array, where allocating directly would throw NegativeArraySizeException.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerOptionsCreator2 implements Parcelable.Creator<MarkerOptions2> {
    @Override
    public MarkerOptions2 createFromParcel(Parcel in) {
        return new MarkerOptions2(in);
    }

    @Override
    public MarkerOptions2[] newArray(int size) {
        if (size < 0)
            return new MarkerOptions2[0];
        return new MarkerOptions2[size];
    }
}
