/*
 * Parcelable creator for MarkerOptions that delegates to the Parcel constructor. A negative array
 * size yields an empty array rather than throwing.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerOptionsCreator implements Parcelable.Creator<MarkerOptions> {
    @Override
    public MarkerOptions createFromParcel(Parcel parcel) {
        return new MarkerOptions(parcel);
    }

    @Override
    public MarkerOptions[] newArray(int size) {
        if (size < 0) {
            return new MarkerOptions[0];
        }
        return new MarkerOptions[size];
    }
}
