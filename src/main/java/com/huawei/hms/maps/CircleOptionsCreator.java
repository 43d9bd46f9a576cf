/*
 * Parcelable creator for CircleOptions. A negative array size yields an empty array instead of
 * throwing NegativeArraySizeException.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleOptionsCreator implements Parcelable.Creator {
    @Override
    public CircleOptions createFromParcel(Parcel parcel) {
        return new CircleOptions(parcel);
    }

    @Override
    public CircleOptions[] newArray(int size) {
        if (size < 0) {
            return new CircleOptions[0];
        }
        return new CircleOptions[size];
    }
}
