/*
 * Builder and Parcelable carrier for the arrow settings that NavigateArrowImpl's constructor
 * reads. Setters return this for chaining. Width, arrow index, position ratio, arrow length and
 * the point count are validated, and out-of-range input keeps the previous value; the other
 * setters store anything. Both constructors start from the same defaults. The parcel constructor
 * then overwrites them in exactly the order writeToParcel writes, so the two must be changed
 * together.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class NavigateArrowOptions implements Parcelable {
    /**
     * The static CREATOR field is what Android's Parcelable mechanism uses to rebuild instances.
     */
    public static final NavigateArrowOptionsCreator CREATOR = new NavigateArrowOptionsCreator();
    /**
     * Final and returned directly by getPoints, so callers can mutate it; addPoints appends to it.
     */
    public final List<LatLng> points;
    public int fillColor;
    public float zIndex;
    public boolean visible;
    public float width;
    public float headWidth;
    public float arrowLength;
    public float positionRatio;
    public int secondaryColor;
    public int borderColor;
    public boolean showArrowHead;
    public int relatedNaviLineId;
    public int arrowStartIndex;
    public int arrowEndIndex;

    public NavigateArrowOptions() {
        this(null);
    }

    public NavigateArrowOptions(Parcel parcel) {
        this.fillColor = -1;
        this.zIndex = 0.0F;
        this.visible = true;
        this.width = 20.0F;
        this.headWidth = 12.0F;
        this.arrowLength = 120.0F;
        this.positionRatio = 0.3F;
        this.secondaryColor = Color.argb(255, 0, 105, 255);
        this.borderColor = Color.argb(255, 0, 125, 255);
        this.showArrowHead = true;
        this.relatedNaviLineId = 0;
        this.arrowStartIndex = -1;
        this.arrowEndIndex = -1;
        // A null parcel, as from the no-argument constructor, yields the defaults with an empty
        // point list.
        if (parcel == null) {
            this.points = new ArrayList();
        } else {
            List<LatLng> list = new ArrayList();
            parcel.readTypedList(list, LatLng.CREATOR);
            this.points = list;
            this.fillColor = parcel.readInt();
            this.zIndex = parcel.readFloat();
            // visible travels as a one-element boolean array; a missing or empty array keeps the
            // default true.
            boolean[] flags = parcel.createBooleanArray();
            if (flags != null && flags.length >= 1) {
                this.visible = flags[0];
            }

            this.width = parcel.readFloat();
            this.headWidth = parcel.readFloat();
            this.arrowLength = parcel.readFloat();
            this.secondaryColor = parcel.readInt();
            this.borderColor = parcel.readInt();
            this.relatedNaviLineId = parcel.readInt();
            this.arrowStartIndex = parcel.readInt();
            this.arrowEndIndex = parcel.readInt();
            this.positionRatio = parcel.readFloat();
            // Parcel.readBoolean exists only from API 29; below that, showArrowHead keeps its
            // default true. writeToParcel applies the same gate.
            if (Build.VERSION.SDK_INT >= 29) {
                this.showArrowHead = parcel.readBoolean();
            }

        }
    }

    public List<LatLng> getPoints() {
        return this.points;
    }

    public NavigateArrowOptions addPoints(Iterable<LatLng> iterable) {
        if (iterable != null) {
            for (LatLng point : iterable) {
                // Caps the total at 100000 points and drops the rest silently. For example, with
                // 99990 points already present, only the first 10 of 20 new points are added.
                if (this.points.size() >= 100000) {
                    return this;
                }

                this.points.add(point);
            }
        }

        return this;
    }

    public float getWidth() {
        return this.width;
    }

    public NavigateArrowOptions setWidth(float width) {
        if (width > 0.0F) {
            this.width = width;
        }

        return this;
    }

    public NavigateArrowOptions setArrowIndex(int startIndex, int endIndex) {
        // Invalid ranges keep the previous indexes, initially -1 and -1.
        if (startIndex >= 0 && startIndex <= endIndex) {
            this.arrowStartIndex = startIndex;
            this.arrowEndIndex = endIndex;
        }

        return this;
    }

    public int getArrowStartIndex() {
        return this.arrowStartIndex;
    }

    public int getArrowEndIndex() {
        return this.arrowEndIndex;
    }

    public NavigateArrowOptions setPositionRatio(float ratio) {
        // Only ratios strictly between 0 and 1 are stored; NavigateArrowImpl applies a slightly
        // tighter range when it copies the value.
        if (ratio > 0.0F && ratio < 1.0F) {
            this.positionRatio = ratio;
        }

        return this;
    }

    public float getPositionRatio() {
        return this.positionRatio;
    }

    public NavigateArrowOptions setArrowLength(float length) {
        if (length > 0.0F) {
            this.arrowLength = length;
        }

        return this;
    }

    public float getArrowLength() {
        return this.arrowLength;
    }

    public NavigateArrowOptions setFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public NavigateArrowOptions setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public NavigateArrowOptions setHeadWidth(float headWidth) {
        this.headWidth = headWidth;
        return this;
    }

    public float getHeadWidth() {
        return this.headWidth;
    }

    public NavigateArrowOptions setShowArrowHead(boolean show) {
        this.showArrowHead = show;
        return this;
    }

    public boolean isShowArrowHead() {
        return this.showArrowHead;
    }

    public NavigateArrowOptions setSecondaryColor(int color) {
        this.secondaryColor = color;
        return this;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public NavigateArrowOptions setRelatedNaviLine(String strRelatedNaviLineId) {
        // A null id gives 0, which NavigateArrowImpl reads as "no related line" and therefore uses
        // points mode.
        this.relatedNaviLineId = strRelatedNaviLineId == null ? 0 : IntParser.parseTrailingInt("NaviLine", strRelatedNaviLineId);
        return this;
    }

    public int getRelatedNaviLineId() {
        return this.relatedNaviLineId;
    }

    public NavigateArrowOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public NavigateArrowOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if (dest == null) {
            return;
        }

        // The write order must match the reads in the parcel constructor field for field.
        dest.writeTypedList(points);
        dest.writeInt(fillColor);
        dest.writeFloat(zIndex);
        boolean[] aBoolean = new boolean[]{visible};
        dest.writeBooleanArray(aBoolean);
        dest.writeFloat(width);
        dest.writeFloat(headWidth);
        dest.writeFloat(arrowLength);
        dest.writeInt(secondaryColor);
        dest.writeInt(borderColor);
        dest.writeInt(relatedNaviLineId);
        dest.writeInt(arrowStartIndex);
        dest.writeInt(arrowEndIndex);
        dest.writeFloat(positionRatio);
        if (Build.VERSION.SDK_INT >= 29) {
            dest.writeBoolean(showArrowHead);
        }
    }
}
