/*
 * Builder for polygon settings that callers fill with chained setters and that travels between
 * processes as a Parcelable. The vertex and hole lists are created once and then only appended to,
 * each capped near 100000 entries. Joint type and stroke width are clamped into range.
 * writeToParcel and the Parcel constructor must use the same field order: points, holes, stroke
 * width, fill color, stroke color, z-index, joint type, a three-flag boolean array, then pattern.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions implements Parcelable {
    /**
     * Mutable list of LatLng vertices; because it is final, getPoints returns the same live list
     * every time.
     */
    public final List points;

    /**
     * Each element added by addHole is itself a list of LatLng forming one hole.
     */
    public final List holes;

    public float strokeWidth = 10f;

    public int fillColor = Color.BLACK;

    public int strokeColor = 0;

    public float zIndex = 0f;

    public boolean visible = true;

    public boolean clickable = false; /// < 是否可点击，默认不可点击

    public List pattern = null;

    public int jointType = 0; /// < 各顶点之间的线形样式

    public boolean geodesic = false;
    public static final PolygonOptionsCreator CREATOR = new PolygonOptionsCreator();

    public PolygonOptions() {
        this(null);
    }

    public PolygonOptions(Parcel in) {
        // A null parcel gives empty lists and field defaults, which is how the no-argument
        // constructor builds a fresh instance.
        if (null == in) {
            points = new ArrayList();
            holes = new ArrayList();
            return;
        }

        ArrayList tmpPoints = new ArrayList();
        in.readTypedList(tmpPoints, LatLng.CREATOR);
        points = tmpPoints;

        ArrayList tmpHoles = new ArrayList();
        in.readList(tmpHoles, LatLng.class.getClassLoader());
        holes = tmpHoles;

        this.strokeWidth = in.readFloat();
        this.fillColor = in.readInt();
        this.strokeColor = in.readInt();
        this.zIndex = in.readFloat();
        this.jointType = in.readInt();
        // The flags are read only when at least three arrived, in the order visible, clickable,
        // geodesic; otherwise the defaults stay.
        boolean[] values = in.createBooleanArray();
        if (null != values && values.length >= 3) {
            this.visible = values[0];
            this.clickable = values[1];
            this.geodesic = values[2];
        }
        this.pattern = in.createTypedArrayList(PatternItem.CREATOR);
    }

    public PolygonOptions addPoints(Iterable points) {
        if (points != null) {
            for (LatLng point : (Iterable<LatLng>) points) {
                // Stops once 100000 points are stored; the rest of the iterable is ignored without
                // a log.
                if (this.points.size() < 100000) {
                    this.points.add(point);
                } else {
                    return this;
                }
            }
        }
        return this;
    }

    public PolygonOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolygonOptions setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolygonOptions setJointType(int jointType) {
        // Values outside 0 to 2 fall back to 0; for example, 5 becomes 0.
        if (jointType < 0 || jointType > 2) {
            this.jointType = 0;
        } else {
            this.jointType = jointType;
        }

        return this;
    }

    public PolygonOptions setPattern(List pattern) {
        this.pattern = pattern;
        // A list of 100000 or more items is cut down in place to its first 99999. Because the
        // field holds the caller's list, the caller sees the shorter list too.
        if(pattern!=null && pattern.size() >= 100000){
            List<PatternItem> array_pattern = new ArrayList<>(this.pattern);
            this.pattern.clear();
            this.pattern.addAll(array_pattern.subList(0,99999));
        }
        return this;
    }

    public PolygonOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions addHole(Iterable points) {
        if (points != null) {
            List list = new ArrayList();
            for (LatLng point : (Iterable<LatLng>) points) {
                list.add(point);
                // A hole that grows past 100000 points (at the 100001st) is dropped entirely and
                // logged, whereas addPoints keeps its first 100000.
                if (list.size() > 100000) {
                    Logger.error("PolygonOptions", "addHole size error.");
                    return this;
                }
            }
            // An empty iterable adds no hole.
            if (!list.isEmpty()) {
                holes.add(list);
            }
        }
        return this;
    }

    public List getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getJointType() {
        return jointType;
    }

    public List getPattern() {
        return pattern;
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

    public boolean isGeodesic() {
        return geodesic;
    }

    public boolean isVisible() {
        return visible;
    }

    public List getHoles() {
        return holes;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null == dest) {
            return;
        }

        dest.writeTypedList(this.points);
        dest.writeList(this.holes);
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.fillColor);
        dest.writeInt(this.strokeColor);
        dest.writeFloat(this.zIndex);
        dest.writeInt(this.jointType);
        // Packed into one array so that the reader can check its length before using the three
        // flags.
        boolean[] boolArrays = {visible,clickable,geodesic};
        dest.writeBooleanArray(boolArrays);
        dest.writeTypedList(this.pattern);
    }

    public PolygonOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions setStrokeWidth(float strokeWidth) {
        // Negative widths clamp to 0; for example, -3 becomes 0.
        if (strokeWidth < 0) {
            this.strokeWidth = 0;
        }else {
            this.strokeWidth = strokeWidth;
        }

        return this;
    }

}
