/*
 * Carries a text string and an on/off flag through Android parcels; the flag is true unless a
 * constructor sets it.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MapTextParcel implements Parcelable {
    public static final Parcelable.Creator<MapTextParcel> CREATOR = new Parcelable.Creator<MapTextParcel>() {
        @Override
        public MapTextParcel createFromParcel(Parcel parcel) {
            return new MapTextParcel(parcel);
        }
        @Override
        public MapTextParcel[] newArray(int arrayLength) {
            // A negative length yields an empty array instead of an exception.
            if (arrayLength < 0) {
                return new MapTextParcel[0];
            }
            return new MapTextParcel[arrayLength];
        }
    };
    public String text;
    public boolean enabled = true;
    public MapTextParcel(Parcel parcel) {
        // A null parcel leaves text null and enabled at its default true.
        if (parcel == null) {
            return;
        }
        text = parcel.readString();
        // Any nonzero byte reads as true.
        enabled = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int writeFlag) {
        if (parcel == null) {
            return;
        }
        // Write order must match the parcel constructor: string, then the 1/0 flag byte.
        parcel.writeString(text);
        parcel.writeByte((byte) (enabled ? 1 : 0));
    }

    public MapTextParcel(String text) {
        this.text = text;
    }

    public MapTextParcel(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
