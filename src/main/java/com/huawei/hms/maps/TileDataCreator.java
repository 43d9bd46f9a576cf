/*
 * Rebuilds TileData objects from parcels and allocates TileData arrays for the Parcelable
 * machinery.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class TileDataCreator implements Parcelable.Creator<TileData> {

    @Override // android.os.Parcelable.Creator
    public TileData createFromParcel(Parcel parcel) {
        if (parcel == null) {
            // A null parcel yields an empty tile at 0, 0 instead of failing.
            return new TileData(0, 0, new byte[0]);
        }
        // read in the order written by TileData.writeToParcel: tileY, then tileX
        int tileY = parcel.readInt();
        int tileX = parcel.readInt();
        byte[] payload = parcel.createByteArray();
        return new TileData(tileX, tileY, payload);
    }

    @Override // android.os.Parcelable.Creator
    public TileData[] newArray(int i) {
        // A negative size gives an empty array rather than an exception.
        return i < 0 ? new TileData[0] : new TileData[i];
    }
}
