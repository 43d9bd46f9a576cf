/*
 * Builder-style circle settings that clamp radius, stroke width and hole count as they are set,
 * and that travel between processes as a Parcelable. writeToParcel and the Parcel constructor
 * share one fixed order: a Bundle holding the center, then radius, stroke width, stroke color,
 * fill color, z-index and the visible and clickable bytes. Changing one side without the other
 * shifts every later read. Holes are not part of the parcel, so a copy read back has null holes.
 */
package com.huawei.hms.maps;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle options.
 *
 */
public class CircleOptions implements Parcelable {
    public static final CircleOptionsCreator CREATOR = new CircleOptionsCreator();

    public LatLng center = null;

    public boolean clickable;

    public int fillColor = 0;

    public List holes = null;

    public double radius = 0.0;

    public int strokeColor = -16777216;

    public float strokeWidth = 10.0f;

    public boolean visible = true;

    public float zIndex = 0.0f;

    public CircleOptions() {
        this(null);
    }

    /**
     * A null parcel leaves the field defaults in place, which is how the no-argument constructor
     * builds a default instance.
     */
    public CircleOptions(Parcel parcel) {
        clickable = false;
        holes = null;
        if (parcel == null) {
            return;
        }
        // A failure while reading the Bundle is logged and the remaining fields are still read, so
        // center stays null; a null Bundle also leaves center null.
        try {
            Bundle bundle = parcel.readBundle(getClass().getClassLoader());
            if (bundle != null) {
                center = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
            }
        } catch (Throwable e) {
            Log.e("CircleOption", "parcel error " + e.getMessage());
        }
        radius = parcel.readDouble();
        strokeWidth = parcel.readFloat();
        strokeColor = parcel.readInt();
        fillColor = parcel.readInt();
        zIndex = parcel.readFloat();
        // Any byte other than 1 reads as false.
        visible = parcel.readByte() == 1 ? true : false;
        clickable = parcel.readByte() == 1 ? true : false;
    }

    public CircleOptions setCenter(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public CircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public CircleOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFillColor() {
        return fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public CircleOptions setStrokeWidth(float strokeWidth) {
        float width = 0.0f;
        // Negative and NaN widths both fail this test and become 0; for example -3 gives 0.
        if (strokeWidth >= 0.0f) {
            width = strokeWidth;
        }
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions setRadius(double radius) {
        double finalRadius = 0.0;
        // Same clamp as the stroke width: -5.0 or NaN becomes 0.0.
        if (radius >= 0.0) {
            finalRadius = radius;
        }
        this.radius = finalRadius;
        return this;
    }

    public CircleOptions setHoles(List holes) {
        this.holes = holes;
        // The stored list is the caller's own list, so trimming changes it in place. A list of
        // 100000 holes is copied, cleared and refilled with its first 99999 entries.
        if ((this.holes != null) && (this.holes.size() >= 100000)) {
            ArrayList list = new ArrayList(this.holes);
            this.holes.clear();
            this.holes.addAll(list.subList(0, 99999));
        }
        return this;
    }

    public List getHoles() {
        return holes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle data = new Bundle();
        if (center != null) {
            data.putDouble("lat", center.latitude);
            data.putDouble("lng", center.longitude);
        }
        if (parcel == null) {
            return;
        }
        parcel.writeBundle(data);
        parcel.writeDouble(radius);
        parcel.writeFloat(strokeWidth);
        parcel.writeInt(strokeColor);
        parcel.writeInt(fillColor);
        parcel.writeFloat(zIndex);
        parcel.writeByte((byte) (visible ? 1 : 0));
        parcel.writeByte((byte) (clickable ? 1 : 0));
    }
}
