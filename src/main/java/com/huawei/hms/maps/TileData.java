/*
 * Parcelable tile record holding x and y indices and a byte payload, written to a parcel as y,
 * then x, then the payload.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class TileData implements Parcelable {
    public static final TileDataCreator CREATOR = new TileDataCreator();
    public final byte[] payload;
    public final int tileX;
    public final int tileY;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public TileData() {
        this(0, 0, new byte[0]);
    }

    public TileData(int tileX, int tileY, byte[] payload) {
        this.tileX = tileX;
        this.tileY = tileY;
        // The payload is cloned, so later changes to the caller's array do not affect this tile;
        // null stays null.
        if (payload != null) {
            this.payload = (byte[]) payload.clone();
        } else {
            this.payload = null;
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }
        parcel.writeInt(this.tileY);
        parcel.writeInt(this.tileX);
        parcel.writeByteArray(this.payload);
    }
}
