package com.huawei.hms.maps;

/**
 * A line cap drawn with a bitmap, scaled so that the bitmap's refWidth matches the line's width.
 */
public class CustomCap2 extends Cap2 {
    public final BitmapDescriptor2 bitmapDescriptor;
    public final float refWidth;

    public CustomCap2(BitmapDescriptor2 bitmapDescriptor, float refWidth) {
        super(3);
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }

    public CustomCap2(BitmapDescriptor2 bitmapDescriptor) {
        this(bitmapDescriptor, 10.0F);
    }

    public BitmapDescriptor2 getBitmapDescriptor() {
        return this.bitmapDescriptor;
    }

    public float getRefWidth() {
        return this.refWidth;
    }

    @Override
    public String toString() {
        return "custom";
    }
}
