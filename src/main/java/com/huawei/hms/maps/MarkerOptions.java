/*
 * Builder-style marker settings with a main icon and four extra icon slots, passed between
 * processes as a Parcelable. writeToParcel and the Parcel constructor share one fixed order:
 * position, alpha, anchors, z-index, rotation, altitude, offsets, the five icons, then a
 * six-element boolean array. Any change on one side must be mirrored on the other. The no-argument
 * constructor passes null, so every field keeps its declared default.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Marker options
 *
 */
public final class MarkerOptions implements Parcelable {
    public static final MarkerOptionsCreator CREATOR = new MarkerOptionsCreator();

    public float altitude = 0.0f;

    public double alpha = 0.0;

    public float anchorU = 0.5f;

    public float anchorV = 0.5f;

    public boolean collision = false;

    public boolean draggable = true;

    public boolean flat = false;

    public boolean icon3d = false;

    public BitmapDescriptor2 icon;

    public BitmapDescriptor2 icon1;

    public BitmapDescriptor2 icon2;

    public BitmapDescriptor2 icon3;

    public BitmapDescriptor2 icon4;

    public int offsetX = 0;

    public int offsetY = 0;

    public LatLng position;

    public float rotation = 1.0f;

    public boolean vehicleLogo = false;

    public boolean visible = true;

    /**
     * No initializer, so the z-index defaults to 0.0.
     */
    public float zIndex;

    public MarkerOptions() {
        this(null);
    }

    public MarkerOptions(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        // Position and icons are read with their own class loaders, and a null written by
        // writeParcelable reads back as null.
        position = parcel.readParcelable(LatLng.class.getClassLoader());
        alpha = parcel.readDouble();
        anchorU = parcel.readFloat();
        anchorV = parcel.readFloat();
        zIndex = parcel.readFloat();
        rotation = parcel.readFloat();
        altitude = parcel.readFloat();
        offsetX = parcel.readInt();
        offsetY = parcel.readInt();
        icon = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        icon1 = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        icon2 = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        icon3 = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        icon4 = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        boolean[] flagArray = parcel.createBooleanArray();
        // A missing array, or one whose length is not 6, leaves all six flags at their defaults:
        // draggable and visible stay true and the rest false. For example, a 5-element array sets
        // none of them.
        if ((flagArray == null) || (flagArray.length != 6)) {
            return;
        }
        int flag = 0;
        // The pre-increment walks indices 0 to 5 in the order writeToParcel fills them: draggable,
        // collision, visible, vehicleLogo, icon3d, flat.
        draggable = flagArray[flag];
        collision = flagArray[++flag];
        visible = flagArray[++flag];
        vehicleLogo = flagArray[++flag];
        icon3d = flagArray[++flag];
        flat = flagArray[++flag];
    }

    public MarkerOptions setCollision(boolean collision) {
        this.collision = collision;
        return this;
    }

    public MarkerOptions setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public MarkerOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions setIcon(BitmapDescriptor2 icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setIcon1(BitmapDescriptor2 icon) {
        this.icon1 = icon;
        return this;
    }

    public MarkerOptions setIcon2(BitmapDescriptor2 icon) {
        this.icon2 = icon;
        return this;
    }

    public MarkerOptions setIcon3(BitmapDescriptor2 icon) {
        this.icon3 = icon;
        return this;
    }

    public MarkerOptions setIcon4(BitmapDescriptor2 icon) {
        this.icon4 = icon;
        return this;
    }

    public BitmapDescriptor2 getIcon4() {
        return icon4;
    }

    public BitmapDescriptor2 getIcon1() {
        return icon1;
    }

    public BitmapDescriptor2 getIcon2() {
        return icon2;
    }

    public BitmapDescriptor2 getIcon3() {
        return icon3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAlpha() {
        return alpha;
    }

    public BitmapDescriptor2 getIcon() {
        return icon;
    }

    /**
     * The int offsets widen to float, so 3 is returned as 3.0.
     */
    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVehicleLogo() {
        return vehicleLogo;
    }

    public boolean isCollision() {
        return collision;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing.
        if (parcel == null) {
            return;
        }

        parcel.writeParcelable(position, flags);
        parcel.writeDouble(alpha);
        parcel.writeFloat(anchorU);
        parcel.writeFloat(anchorV);
        parcel.writeFloat(zIndex);
        parcel.writeFloat(rotation);
        parcel.writeFloat(altitude);
        parcel.writeInt(offsetX);
        parcel.writeInt(offsetY);
        parcel.writeParcelable(icon, flags);
        parcel.writeParcelable(icon1, flags);
        parcel.writeParcelable(icon2, flags);
        parcel.writeParcelable(icon3, flags);
        parcel.writeParcelable(icon4, flags);
        // Packing the six flags into one array keeps their order fixed, and the reader checks the
        // length before using it.
        boolean[] flagArray = new boolean[6];
        int flag = 0;
        flagArray[flag] = draggable;
        flagArray[++flag] = collision;
        flagArray[++flag] = visible;
        flagArray[++flag] = vehicleLogo;
        flagArray[++flag] = icon3d;
        flagArray[++flag] = flat;
        parcel.writeBooleanArray(flagArray);
    }
}
