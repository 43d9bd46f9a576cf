/*
 * A Parcelable value describing the viewport by its four corner LatLngs and a LatLngBounds2.
 * Equality, hashing and the string form all use the five fields. The parcel format writes and
 * reads them in one fixed order. The no-argument constructor and createFromParcel with a null
 * parcel both build a region whose coordinates are all NaN.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.Locale;

/** Region visible on the screen */
public class VisibleRegion2 implements Parcelable {

    /** Farthest left corner of this viewport */
    public final LatLng farLeft;
    /** Farthest right corner of this viewport */
    public final LatLng farRight;
    /** Bounds */
    public final LatLngBounds2 latLngBounds;
    /** Near left corner of this viewport */
    public final LatLng nearLeft;
    /** Near right corner of this viewport */
    public final LatLng nearRight;

    /**
     * Compare VisibleRegion2s
     *
     * @param visibleRegion VisibleRegion2 to compare
     * @return true if equal
     */
    @Override
    public boolean equals(Object visibleRegion) {
        if (this == visibleRegion) {
            return true;
        }

        if (!(visibleRegion instanceof VisibleRegion2)) {
            return false;
        }

        final VisibleRegion2 visibleRegion2 = (VisibleRegion2)visibleRegion;
        // Calls equals on this region's own fields, so each of them must be non-null. Fields of
        // the other region may be null and then compare unequal.
        final boolean farResult = this.farLeft.equals(visibleRegion2.farLeft)
                && this.farRight.equals(visibleRegion2.farRight);

        final boolean nearResult = this.nearLeft.equals(visibleRegion2.nearLeft)
                && this.nearRight.equals(visibleRegion2.nearRight)
                && this.latLngBounds.equals(visibleRegion2.latLngBounds);

        return farResult && nearResult;
    }

    /**
     * Generate Hash Code
     *
     * @return int value
     */
    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, with the usual multiplier 31, so
        // equal regions hash alike. The order here differs from equals but must stay fixed.
        int result = this.farLeft.hashCode();
        result = 31 * result + this.nearLeft.hashCode();
        result = 31 * result + this.nearRight.hashCode();
        result = 31 * result + this.farRight.hashCode();
        return 31 * result + this.latLngBounds.hashCode();
    }

    /**
     * String representation of this region
     *
     * @return String VisibleRegion2 information
     */
    @Override
    public String toString() {
        // Locale.ENGLISH keeps the output independent of the device's default locale. Each %s uses
        // the field's toString.
        return String.format(Locale.ENGLISH,
                "nearLeft=%s,nearRight=%s,farLeft=%s,farRight=%s,latLngBounds=%s", this.nearLeft, this.nearRight,
                this.farLeft, this.farRight, this.latLngBounds);
    }

    public VisibleRegion2() {
        // Fills every coordinate with NaN, matching what createFromParcel returns for a null
        // parcel.
        this(new LatLng(Double.NaN, Double.NaN),
                new LatLng(Double.NaN, Double.NaN),
                new LatLng(Double.NaN, Double.NaN),
                new LatLng(Double.NaN, Double.NaN),
                new LatLngBounds2(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN)));
    }

    public VisibleRegion2(final LatLng nearLeft, final LatLng nearRight, final LatLng farLeft, final LatLng farRight,
                   final LatLngBounds2 latLngBounds) {
        // References are stored as given, without copying. Note the parameter order: near-left,
        // near-right, far-left, far-right.
        this.farLeft = farLeft;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination gets nothing written.
        if (dest == null) {
            return;
        }

        // This write order must match the read order in createFromParcel: near-left, near-right,
        // far-left, far-right, then bounds.
        dest.writeParcelable(this.nearLeft, flags);
        dest.writeParcelable(this.nearRight, flags);
        dest.writeParcelable(this.farLeft, flags);
        dest.writeParcelable(this.farRight, flags);
        dest.writeParcelable(this.latLngBounds, flags);
    }

    public static final Creator<VisibleRegion2> CREATOR = new Creator<VisibleRegion2>() {

        @Override
        public VisibleRegion2 createFromParcel(final Parcel parcel) {
            if (parcel == null) {
                LatLng nl = new LatLng(Double.NaN, Double.NaN);
                LatLng nr = new LatLng(Double.NaN, Double.NaN);
                LatLng fl = new LatLng(Double.NaN, Double.NaN);
                LatLng fr = new LatLng(Double.NaN, Double.NaN);
                LatLngBounds2 llb = new LatLngBounds2(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN));
                return new VisibleRegion2(nl, nr, fl, fr, llb);
            }

            // Each read passes the class loader of the expected type, so the parcel can rebuild
            // LatLng and LatLngBounds2 instances.
            final LatLng nearLeft = parcel.readParcelable(LatLng.class.getClassLoader());
            final LatLng nearRight = parcel.readParcelable(LatLng.class.getClassLoader());
            final LatLng farLeft = parcel.readParcelable(LatLng.class.getClassLoader());
            final LatLng farRight = parcel.readParcelable(LatLng.class.getClassLoader());
            final LatLngBounds2 latLngBounds = parcel.readParcelable(LatLngBounds2.class.getClassLoader());
            return new VisibleRegion2(nearLeft, nearRight, farLeft, farRight, latLngBounds);
        }

        @Override
        public VisibleRegion2[] newArray(final int n) {
            // A negative size yields an empty array instead of a NegativeArraySizeException.
            if (n < 0) {
                return new VisibleRegion2[0];
            }
            return new VisibleRegion2[n];
        }
    };
}
