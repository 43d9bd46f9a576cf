/*
 * Wraps an image source for map markers and parcels it as a plain bitmap. The bitmap is fetched
 * from the loader the first time getBitmap, getWidth, getHeight or writeToParcel needs it, then
 * cached and shrunk to fit 512 pixels per side. Equality and hashing go by the loader's class and
 * toString text, not by pixels, and BitmapDescriptorCreator rebuilds instances from the parcelled
 * bitmap.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

public final class BitmapDescriptor2 implements Parcelable {
    public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();
    /**
     * Source of the pixels; when null, the accessors report an empty result: no bitmap, size 0 and
     * an empty descriptor string.
     */
    public MapBitmaps.BitmapLoader descriptor;
    /**
     * Cache filled by getBitmap; once set it is reused and not loaded again from the descriptor.
     */
    public Bitmap bitmap;

    // Loads the bitmap from the descriptor on first access.
    public Bitmap getBitmap() {
        if (this.bitmap == null) {
            MapBitmaps.BitmapLoader bitmapDescriptor = this.descriptor;
            if (bitmapDescriptor != null) {
                this.bitmap = bitmapDescriptor.getBitmap();
                if (this.bitmap != null) {
                    // Runs only on a fresh load, so the cached bitmap is shrunk once and later
                    // calls return it unchanged.
                    downscale();
                }
            }
        }
        return this.bitmap;
    }

    public int getHeight() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getHeight();
    }

    public String getDescriptorString() {
        MapBitmaps.BitmapLoader bitmapDescriptor = this.descriptor;
        if (bitmapDescriptor == null) {
            return "";
        }
        return bitmapDescriptor.toString();
    }

    public int getWidth() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getWidth();
    }

    public BitmapDescriptor2(MapBitmaps.BitmapLoader bitmapDescriptor) {
        this.descriptor = bitmapDescriptor;
    }

    public BitmapDescriptor2(Bitmap bitmap) {
        // Keeps only the loader built by MapBitmaps.bitmapMarker and clears the cache, so the
        // given bitmap reaches getBitmap through that loader and is downscaled there like any
        // other source.
        this.descriptor = MapBitmaps.bitmapMarker(bitmap).descriptor;
        this.bitmap = null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel == null) {
            return;
        }
        // Only the loaded, downscaled bitmap is written, not the descriptor, so a round trip
        // yields a new loader built from that bitmap.
        parcel.writeParcelable(getBitmap(), i);
    }

    // Scales the bitmap down so that neither side exceeds 512 pixels.
    public final void downscale() {
        float f;
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        // The int sizes widen to float for these checks; a 512 by 512 image is left as it is.
        if (width <= 512.0f && height <= 512.0f) {
            return;
        }
        if (width > 512.0f) {
            f = 512.0f / width;
        } else {
            f = 1.0f;
        }
        // Taking the smaller factor keeps the aspect ratio: for 1024 by 256 the factors are 0.5
        // and 1.0, so both sides scale by 0.5 to give 512 by 128.
        float min = Math.min(f, height > 512.0f ? 512.0f / height : 1.0f);
        Matrix matrix = new Matrix();
        matrix.postScale(min, min);
        this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BitmapDescriptor2)) {
            return false;
        }
        BitmapDescriptor2 bitmapDescriptor2 = (BitmapDescriptor2) obj;
        MapBitmaps.BitmapLoader bitmapDescriptor = this.descriptor;
        // Both descriptors must be present and of the same class; their toString texts then decide
        // equality.
        if (bitmapDescriptor != null && bitmapDescriptor2.descriptor != null) {
            if (!bitmapDescriptor.getClass().equals(bitmapDescriptor2.descriptor.getClass())) {
                return false;
            }
            return this.descriptor.toString().equals(bitmapDescriptor2.descriptor.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        MapBitmaps.BitmapLoader bitmapDescriptor = this.descriptor;
        if (bitmapDescriptor == null) {
            return 0;
        }
        // Hashes the same toString text that equals compares, so equal instances get equal hash
        // codes.
        return bitmapDescriptor.toString().hashCode();
    }
}
