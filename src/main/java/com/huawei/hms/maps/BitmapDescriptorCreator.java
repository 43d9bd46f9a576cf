/*
 * Rebuilds BitmapDescriptor2 objects from a parcel by reading back the one bitmap that
 * writeToParcel stores and wrapping it through MapBitmaps.bitmapMarker.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BitmapDescriptorCreator implements Parcelable.Creator<BitmapDescriptor2> {
    @Override // android.os.Parcelable.Creator
    public BitmapDescriptor2 createFromParcel(Parcel parcel) {
        Bitmap bitmap;
        if (parcel == null) {
            bitmap = null;
        } else {
            bitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        }
        return MapBitmaps.bitmapMarker(bitmap);
    }

    @Override // android.os.Parcelable.Creator
    public BitmapDescriptor2[] newArray(int i) {
        // A negative size yields an empty array instead of a NegativeArraySizeException.
        if (i < 0) {
            return new BitmapDescriptor2[0];
        }
        return new BitmapDescriptor2[i];
    }
}
