package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

public final class MarkerOptions2 implements Parcelable {

    public static final MarkerOptionsCreator2 CREATOR = new MarkerOptionsCreator2();

    public double altitude = 0.0;

    public boolean clickable = false;

    public LatLng position;

    public String snippet;

    public String title;

    public float zIndex;

    public boolean vehicle;

    public float anchorU = 0.5F;

    public float anchorV = 1.0F;

    public boolean visible = true;

    public boolean draggable = true;

    public float infoWindowAnchorU = 0.5F;

    public float infoWindowAnchorV = 0.0F;

    public boolean collision = false;

    public boolean dragEnabled = false;

    public boolean flat = false;

    public float alpha = 1.0F;

    public float rotation = 0.0F;

    public float minZoom = 2.0F;

    public float maxZoom = 22.0F;

    public BitmapDescriptor2 icon;

    public MarkerOptions2() {
        this(null);
    }

    public MarkerOptions2 setAlpha(float paramFloat) {
        this.alpha = paramFloat;
        return this;
    }

    public MarkerOptions2 setFlat(boolean paramBoolean) {
        this.flat = paramBoolean;
        return this;
    }

    public MarkerOptions2 setCollision(boolean paramBoolean) {
        this.collision = paramBoolean;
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
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        if (paramParcel == null)
            return;
        paramParcel.writeParcelable(this.position, paramInt);
        paramParcel.writeDouble(this.altitude);
        paramParcel.writeString(this.title);
        paramParcel.writeString(this.snippet);
        paramParcel.writeFloat(this.anchorU);
        paramParcel.writeFloat(this.anchorV);
        paramParcel.writeFloat(this.zIndex);
        paramParcel.writeFloat(this.infoWindowAnchorU);
        paramParcel.writeFloat(this.infoWindowAnchorV);
        paramParcel.writeFloat(this.alpha);
        paramParcel.writeFloat(this.rotation);
        paramParcel.writeFloat(this.minZoom);
        paramParcel.writeFloat(this.maxZoom);
        paramParcel.writeParcelable(this.icon, paramInt);
        paramParcel.writeBooleanArray(
            new boolean[] {
                this.vehicle, this.visible, this.collision, this.draggable, this.dragEnabled,
                this.flat, this.clickable
            });
    }

    public MarkerOptions2(Parcel paramParcel) {
        if (paramParcel == null)
            return;
        this.position = (LatLng)paramParcel.readParcelable(LatLng.class.getClassLoader());
        this.altitude = paramParcel.readDouble();
        this.title = paramParcel.readString();
        this.snippet = paramParcel.readString();
        this.anchorU = paramParcel.readFloat();
        this.anchorV = paramParcel.readFloat();
        this.zIndex = paramParcel.readFloat();
        this.infoWindowAnchorU = paramParcel.readFloat();
        this.infoWindowAnchorV = paramParcel.readFloat();
        this.alpha = paramParcel.readFloat();
        this.rotation = paramParcel.readFloat();
        this.minZoom = paramParcel.readFloat();
        this.maxZoom = paramParcel.readFloat();
        this.icon = (BitmapDescriptor2)paramParcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        boolean[] arrayOfBoolean = paramParcel.createBooleanArray();
        if (arrayOfBoolean == null || arrayOfBoolean.length != 7)
            return;
        this.vehicle = arrayOfBoolean[0];
        this.visible = arrayOfBoolean[1];
        this.collision = arrayOfBoolean[2];
        this.draggable = arrayOfBoolean[3];
        this.dragEnabled = arrayOfBoolean[4];
        this.flat = arrayOfBoolean[5];
        this.clickable = arrayOfBoolean[6];
    }

    public MarkerOptions2 setAnchor(float paramFloat1, float paramFloat2) {
        this.anchorU = paramFloat1;
        this.anchorV = paramFloat2;
        return this;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public MarkerOptions2 setClickable(boolean paramBoolean) {
        this.clickable = paramBoolean;
        return this;
    }

    public MarkerOptions2 setDragEnabled(boolean paramBoolean) {
        this.dragEnabled = paramBoolean;
        return this;
    }

    public MarkerOptions2 setVisible(boolean paramBoolean) {
        this.visible = paramBoolean;
        return this;
    }

    public MarkerOptions2 setDraggable(boolean paramBoolean) {
        this.draggable = paramBoolean;
        return this;
    }

    public MarkerOptions2 setInfoWindowAnchor(float paramFloat1, float paramFloat2) {
        this.infoWindowAnchorU = paramFloat1;
        this.infoWindowAnchorV = paramFloat2;
        return this;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public MarkerOptions2 setTitle(String paramString) {
        this.title = paramString;
        return this;
    }

    public MarkerOptions2 setIcon(BitmapDescriptor2 paramBitmapDescriptor2) {
        this.icon = paramBitmapDescriptor2;
        return this;
    }

    public MarkerOptions2 setZIndex(float paramFloat) {
        this.zIndex = paramFloat;
        return this;
    }

    public MarkerOptions2 setPosition(LatLng paramLatLng) {
        this.position = paramLatLng;
        return this;
    }

    public MarkerOptions2 setSnippet(String paramString) {
        this.snippet = paramString;
        return this;
    }
}
