package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a stroke pattern: 0 dash, 1 dot, 2 gap, with its length.
 */
public class PatternItem implements Parcelable {
    public static final Creator<PatternItem> CREATOR = new Creator<PatternItem>() {
        @Override
        public PatternItem createFromParcel(Parcel in) {
            return new PatternItem(in.readInt(), in.readFloat());
        }

        @Override
        public PatternItem[] newArray(int size) {
            return new PatternItem[size];
        }
    };

    public final int type;

    public final float length;

    public PatternItem(int type, float length) {
        this.type = type;
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public float getLength() {
        return length;
    }

    /**
     * Turns the items of a list into their kinds (DashItem, DotItem, gap).
     */
    public static List<PatternItem> toPatternItems(List<?> items) {
        List<PatternItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (Object each : items) {
            if (!(each instanceof PatternItem)) {
                continue;
            }
            PatternItem item = (PatternItem) each;
            if (item.type == 0) {
                result.add(new DashItem(item.length));
            } else if (item.type == 1) {
                result.add(new DotItem());
            } else {
                result.add(new PatternItem(item.type, item.length));
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(length);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PatternItem)) {
            return false;
        }
        PatternItem other = (PatternItem) obj;
        return other.type == type && Float.compare(other.length, length) == 0;
    }

    @Override
    public int hashCode() {
        return type * 31 + Float.floatToIntBits(length);
    }
}
