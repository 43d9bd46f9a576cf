/*
 * Parcelable creator that rebuilds NaviLineOptions through its Parcel constructor.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviLineOptionsCreator implements Parcelable.Creator<NaviLineOptions> {
    public NaviLineOptionsCreator() {
    }

    @Override
    public NaviLineOptions createFromParcel(Parcel in) {
        return new NaviLineOptions(in);
    }

    @Override
    public NaviLineOptions[] newArray(int size) {
        // A negative size gives an empty array instead of throwing.
        return size < 0 ? new NaviLineOptions[0] : new NaviLineOptions[size];
    }
}
