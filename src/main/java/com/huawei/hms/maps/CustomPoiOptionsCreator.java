/*
 * Rebuilds CustomPoiOptions through its Parcel constructor and creates arrays, returning an empty
 * array for a negative size.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomPoiOptionsCreator implements Parcelable.Creator<CustomPoiOptions> {

    @Override
    public CustomPoiOptions createFromParcel(Parcel parcel) {
        return new CustomPoiOptions(parcel);
    }

    @Override
    public CustomPoiOptions[] newArray(int size) {
        return size < 0 ? new CustomPoiOptions[0] : new CustomPoiOptions[size];
    }
}
