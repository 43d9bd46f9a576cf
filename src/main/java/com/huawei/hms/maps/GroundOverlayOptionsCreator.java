/*
 * Rebuilds GroundOverlayOptions through its Parcel constructor. A negative array size yields an
 * empty array instead of throwing NegativeArraySizeException.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class GroundOverlayOptionsCreator implements Parcelable.Creator {
    @Override
    public GroundOverlayOptions createFromParcel(Parcel parcel) {
        return new GroundOverlayOptions(parcel);
    }

    @Override
    public GroundOverlayOptions[] newArray(int size) {
        if (size < 0) {
            return new GroundOverlayOptions[0];
        }
        return new GroundOverlayOptions[size];
    }
}
