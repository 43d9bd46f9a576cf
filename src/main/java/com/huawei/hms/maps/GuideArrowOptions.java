package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * GuideArrowOptions
 */

public final class GuideArrowOptions implements Parcelable {
    /**
     * Defaults: length 150, scale 1 and arrow position (0, 0).
     */
    public int arrowType = 0;

    /**
     * The lane line positions of the fence
     */
    public ArrayList fencePositions = new ArrayList<Object>();

    public double width = 0;

    public LatLng arrowPosition = new LatLng(0.0, 0.0);

    public double bearing = 0;

    public int length = 150;

    public int strokeWidth = 0;

    /**
     * This class has no setter for scale. It changes only when read from a Parcel.
     */
    public double scale = 1;

    public GuideArrowOptions() {
        this(null);
    }

    /**
     * setBearing
     *
     * @param bearing Direction of Arrow, not required
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setBearing(double bearing) {
        this.bearing = bearing;
        return this;
    }

    /**
     * Lane level arrow length
     *
     * @param length arrow length, 150 by default
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setLength(int length) {
        this.length = length;
        return this;
    }

    /**
     * Lane level arrow line width
     *
     * @param strokeWidth 0 default, not required
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Setting arrow type
     *
     * @param arrowType Arrow style category
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setArrowType(int arrowType) {
        this.arrowType = arrowType;
        return this;
    }

    /**
     * setWidth
     *
     * @param width arrow width, 0 by default
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setWidth(double width) {
        this.width = width;
        return this;
    }

    /**
     * setFencePositions
     *
     * @param fencePositions lane line positions, ignored when there are more than 100000
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setFencePositions(ArrayList fencePositions) {
        // A null list is ignored. The list is stored by reference, not copied.
        if (fencePositions != null) {
            // An oversized list is rejected with a warning and the previous list is kept.
            if (fencePositions.size() > 100000) {
                Logger.warn("GuideArrowOptions", "addFencePosition size error.");
                return this;
            }
            this.fencePositions = fencePositions;
        }
        return this;
    }

    /**
     * setArrowPosition
     *
     * @param arrowPosition The position of the arrow lane level icon on the map
     * @return GuideArrowOptions Object
     */
    public GuideArrowOptions setArrowPosition(LatLng arrowPosition) {
        // A null position is ignored, so the previous value or (0, 0) stays.
        if (arrowPosition != null) {
            this.arrowPosition = arrowPosition;
        }
        return this;
    }

    /**
     * getArrowType
     *
     * @return Obtain the arrow type
     */
    public int getArrowType() {
        return arrowType;
    }

    /**
     * getFencePositions
     *
     * @return fencePositions
     */
    public ArrayList getFencePositions() {
        return fencePositions;
    }

    /**
     * getLength
     *
     * @return getLength
     */
    public int getLength() {
        return length;
    }

    /**
     * getStrokeWidth
     *
     * @return getStrokeWidth
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * getWidth
     *
     * @return getWidth
     */
    public double getWidth() {
        return width;
    }

    /**
     * getScale
     *
     * @return getScale
     */
    public double getScale() {
        return scale;
    }

    /**
     * getArrowPosition
     *
     * @return getArrowPosition
     */
    public LatLng getArrowPosition() {
        return arrowPosition;
    }

    /**
     * getBearing
     *
     * @return getBearing
     */
    public double getBearing() {
        return bearing;
    }

    /**
     * Constructors using parcel objects
     *
     * @param parcel Parcel
     */
    public GuideArrowOptions(Parcel parcel) {
        // A null parcel leaves every field at its default.
        if (parcel == null) {
            return;
        }
        this.arrowType = parcel.readInt();
        // readTypedList fills the list created by the field initialiser, which runs before this
        // body.
        parcel.readTypedList(this.fencePositions, LatLng.CREATOR);
        this.width = parcel.readDouble();
        this.arrowPosition = parcel.readParcelable(LatLng.class.getClassLoader());
        this.bearing = parcel.readDouble();
        this.length = parcel.readInt();
        this.strokeWidth = parcel.readInt();
        this.scale = parcel.readDouble();
    }

    /**
     * Write an object to a Parcel
     *
     * @param parcel parcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }
        // The write order must match the reading constructor exactly.
        parcel.writeInt(this.arrowType);
        parcel.writeTypedList(this.fencePositions);
        parcel.writeDouble(this.width);
        parcel.writeParcelable(this.arrowPosition, flags);
        parcel.writeDouble(this.bearing);
        parcel.writeInt(this.length);
        parcel.writeInt(this.strokeWidth);
        parcel.writeDouble(this.scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuideArrowOptions> CREATOR = new Creator<GuideArrowOptions>() {
        public GuideArrowOptions createFromParcel(Parcel parcel) {
            return new GuideArrowOptions(parcel);
        }

        public GuideArrowOptions[] newArray(int size) {
            if (size < 0) {
                return new GuideArrowOptions[0];
            }
            return new GuideArrowOptions[size];
        }
    };
}
