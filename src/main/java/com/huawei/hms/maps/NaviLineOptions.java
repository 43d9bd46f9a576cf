/*
 * Builder and Parcelable carrier for navigation-line settings: points, widths, colours, z index,
 * joint type and three flags, with defaults in the field initialisers. Setters return this for
 * chaining, and the width setters clamp negatives to 0. writeToParcel and the Parcel constructor
 * must keep the same field order. The no-argument constructor goes through the Parcel constructor
 * with null, so only the points list is created.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NaviLineOptions implements Parcelable {
    /**
     * Android uses this to rebuild instances, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<NaviLineOptions> CREATOR = new NaviLineOptionsCreator();

    public final List points;

    public float width = 30.0F;

    public float strokeWidth = 3.0F;

    public int color = Color.argb(255, 0, 175, 0);

    public int strokeColor = Color.argb(255, 0, 87, 0);

    public float zIndex = 0.0F;

    public boolean visible = true;

    /**
     * Default joint type 2, passed unchanged to the line.
     */
    public int jointType = 2;

    public boolean clickable = false;

    public boolean arrowRendered = true;

    public NaviLineOptions() {
        this((Parcel) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends rather than replaces; a null iterable is ignored and each element is cast to LatLng.
     */
    public NaviLineOptions addPoints(Iterable points) {
        if (points != null) {
            Iterator iterator = points.iterator();

            while (iterator.hasNext()) {
                LatLng each = (LatLng) iterator.next();
                this.points.add(each);
            }
        }

        return this;
    }

    public NaviLineOptions setClickable(boolean isClickable) {
        this.clickable = isClickable;
        return this;
    }

    /**
     * Returns the live list, so a caller's changes alter these options; NaviLineImpl copies it in
     * applyPoints.
     */
    public List getPoints() {
        return this.points;
    }

    public int getJointType() {
        return
            this.jointType;
    }

    public boolean isArrowRendered() {
        return this.arrowRendered;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getWidth() {
        return this.width;
    }

    public int getColor() {
        return this.color;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public NaviLineOptions setJointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public NaviLineOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = Math.max(strokeWidth, 0.0F);
        return this;
    }

    public NaviLineOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public NaviLineOptions setWidth(float width) {
        this.width = Math.max(width, 0.0F);
        return this;
    }

    public NaviLineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public NaviLineOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public NaviLineOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public NaviLineOptions setArrowRendered(boolean arrowRendered) {
        this.arrowRendered = arrowRendered;
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null parcel gets nothing written.
        if (out == null) {
            return;
        }
        out.writeTypedList(this.points);
        out.writeFloat(this.width);
        out.writeFloat(this.strokeWidth);
        out.writeInt(this.color);
        out.writeInt(this.strokeColor);
        out.writeFloat(this.zIndex);
        out.writeInt(this.jointType);
        // The three flags go in one array, in the order visible, clickable, arrowRendered.
        out.writeBooleanArray(new boolean[]{this.visible, this.clickable, this.arrowRendered});
    }

    public NaviLineOptions(Parcel in) {
        if (in == null) {
            // Without a parcel the field defaults stay and the list starts empty.
            this.points = new ArrayList();
        } else {
            List points = new ArrayList();
            in.readTypedList(points, LatLng.CREATOR);
            this.points = points;
            this.width = in.readFloat();
            this.strokeWidth = in.readFloat();
            this.color = in.readInt();
            this.strokeColor = in.readInt();
            this.zIndex = in.readFloat();
            this.jointType = in.readInt();

            boolean[] booleans = in.createBooleanArray();
            // Shorter arrays are tolerated: with two entries arrowRendered keeps its default true,
            // and with fewer than two all three flags keep their defaults.
            if (booleans != null && booleans.length >= 2) {
                this.visible = booleans[0];
                this.clickable = booleans[1];
            }
            if (booleans != null && booleans.length >= 3) {
                this.arrowRendered = booleans[2];
            }
        }
    }
}
