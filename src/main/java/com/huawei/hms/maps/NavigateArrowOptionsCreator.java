/*
 * Parcelable.Creator that rebuilds NavigateArrowOptions through its parcel constructor and
 * allocates option arrays.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigateArrowOptionsCreator implements Parcelable.Creator<NavigateArrowOptions> {
    public NavigateArrowOptionsCreator() {
    }

    @Override
    public NavigateArrowOptions createFromParcel(Parcel parcel) {
        return new NavigateArrowOptions(parcel);
    }

    @Override
    public NavigateArrowOptions[] newArray(int size) {
        // A negative size yields an empty array instead of throwing NegativeArraySizeException.
        return size < 0 ? new NavigateArrowOptions[0] : new NavigateArrowOptions[size];
    }
}
