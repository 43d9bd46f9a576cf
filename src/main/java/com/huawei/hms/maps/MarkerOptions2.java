/*
 * Fluent, parcelable set of marker options, read through getters (directly or through
 * MarkerOptionsHelper). Each setter stores one value and returns this, so calls can be chained.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the seven
 * flags travel together as one boolean array. Fields that are never set keep the defaults given at
 * their declarations.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

public final class MarkerOptions2 implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. It calls the Parcel
     * constructor.
     */
    public static final MarkerOptionsCreator2 CREATOR = new MarkerOptionsCreator2();

    public double altitude = 0.0;

    /**
     * clickable, draggable and dragEnabled are separate flags. draggable defaults to true while
     * dragEnabled defaults to false, and all three are written to the parcel.
     */
    public boolean clickable = false;

    public LatLng position;

    public String snippet;

    public String title;

    public float zIndex;

    public boolean vehicle;

    /**
     * The default anchor of 0.5 and 1.0 matches the values MarkerImpl2.resetState restores.
     */
    public float anchorU = 0.5F;

    public float anchorV = 1.0F;

    public boolean visible = true;

    public boolean draggable = true;

    /**
     * The info window anchor defaults to 0.5 and 0.0, which is not the same as the marker anchor
     * of 0.5 and 1.0.
     */
    public float infoWindowAnchorU = 0.5F;

    public float infoWindowAnchorV = 0.0F;

    public boolean collision = false;

    public boolean dragEnabled = false;

    public boolean flat = false;

    public float alpha = 1.0F;

    public float rotation = 0.0F;

    /**
     * Zoom limits default to the range 2 through 22. Neither is checked against the other.
     */
    public float minZoom = 2.0F;

    public float maxZoom = 22.0F;

    public BitmapDescriptor2 icon;

    /**
     * Passes a null Parcel, so the Parcel constructor returns at once and only the field
     * initializers apply.
     */
    public MarkerOptions2() {
        this(null);
    }

    public MarkerOptions2 setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions2 setCollision(boolean collision) {
        this.collision = collision;
        return this;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public BitmapDescriptor2 getIcon() {
        return this.icon;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public float getInfoWindowAnchorU() {
        return this.infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return this.infoWindowAnchorV;
    }

    public float getMaxZoom() {
        return this.maxZoom;
    }

    public float getMinZoom() {
        return this.minZoom;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public float getRotation() {
        return this.rotation;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getTitle() {
        return this.title;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public boolean isVehicle() {
        return this.vehicle;
    }

    public boolean isCollision() {
        return this.collision;
    }

    public boolean isDragEnabled() {
        return this.dragEnabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing, and the call does not throw.
        if (parcel == null)
            return;
        // This order is the wire format. Moving, adding or removing a write means changing the
        // Parcel constructor in the same way.
        parcel.writeParcelable(this.position, flags);
        parcel.writeDouble(this.altitude);
        parcel.writeString(this.title);
        parcel.writeString(this.snippet);
        parcel.writeFloat(this.anchorU);
        parcel.writeFloat(this.anchorV);
        parcel.writeFloat(this.zIndex);
        parcel.writeFloat(this.infoWindowAnchorU);
        parcel.writeFloat(this.infoWindowAnchorV);
        parcel.writeFloat(this.alpha);
        parcel.writeFloat(this.rotation);
        parcel.writeFloat(this.minZoom);
        parcel.writeFloat(this.maxZoom);
        parcel.writeParcelable(this.icon, flags);
        // The seven flags are packed in this order, and the constructor unpacks them by index 0
        // through 6.
        parcel.writeBooleanArray(
            new boolean[] {
                this.vehicle, this.visible, this.collision, this.draggable, this.dragEnabled,
                this.flat, this.clickable
            });
    }

    public MarkerOptions2(Parcel parcel) {
        if (parcel == null)
            return;
        // Android's Parcel rules mean a null position or icon written as a parcelable reads back
        // as null.
        this.position = (LatLng)parcel.readParcelable(LatLng.class.getClassLoader());
        this.altitude = parcel.readDouble();
        this.title = parcel.readString();
        this.snippet = parcel.readString();
        this.anchorU = parcel.readFloat();
        this.anchorV = parcel.readFloat();
        this.zIndex = parcel.readFloat();
        this.infoWindowAnchorU = parcel.readFloat();
        this.infoWindowAnchorV = parcel.readFloat();
        this.alpha = parcel.readFloat();
        this.rotation = parcel.readFloat();
        this.minZoom = parcel.readFloat();
        this.maxZoom = parcel.readFloat();
        this.icon = (BitmapDescriptor2)parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        boolean[] booleans = parcel.createBooleanArray();
        // If the array is missing or its length is not 7, every flag keeps its declared default.
        // For example, visible stays true and dragEnabled stays false.
        if (booleans == null || booleans.length != 7)
            return;
        this.vehicle = booleans[0];
        this.visible = booleans[1];
        this.collision = booleans[2];
        this.draggable = booleans[3];
        this.dragEnabled = booleans[4];
        this.flat = booleans[5];
        this.clickable = booleans[6];
    }

    public MarkerOptions2 setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public MarkerOptions2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions2 setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        return this;
    }

    public MarkerOptions2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions2 setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions2 setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) {
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        return this;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public MarkerOptions2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions2 setIcon(BitmapDescriptor2 icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions2 setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions2 setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
