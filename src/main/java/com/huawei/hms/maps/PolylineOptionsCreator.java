/*
 * Parcelable.Creator for PolylineOptions: createFromParcel hands the parcel to the Parcel
 * constructor, and newArray returns an empty array for a negative size instead of throwing.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class PolylineOptionsCreator implements Parcelable.Creator<PolylineOptions> {
    @Override // android.os.Parcelable.Creator
    public PolylineOptions createFromParcel(Parcel parcel) {
        return new PolylineOptions(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public PolylineOptions[] newArray(int i) {
        if (i < 0) {
            return new PolylineOptions[0];
        }
        return new PolylineOptions[i];
    }
}
