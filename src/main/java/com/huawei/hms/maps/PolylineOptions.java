/*
 * Builder-style polyline settings that can cross process boundaries as a Parcel. Chainable setters
 * clamp their input: negative width becomes 0, capType outside 0 to 2 becomes 0, and the point,
 * pattern and style lists are capped near 100000 entries. writeToParcel and the Parcel constructor
 * must keep one field order. Caps travel only as their type numbers and are rebuilt by createCap,
 * while animation and icon are not written.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PolylineOptions implements Parcelable {

    /**
     * Android uses this to rebuild instances, and it does so through the Parcel constructor.
     */
    public static final Creator<PolylineOptions> CREATOR = new PolylineOptionsCreator();

    /**
     * Final and assigned once in a constructor; the default constructor leaves it as an empty
     * list.
     */
    public final List points;

    public float width = 10;

    public int color = Color.BLACK;

    public List pattern = new ArrayList();

    public float zIndex = 0;

    public boolean visible = true;

    public boolean geodesic = false;

    public Animation animation;

    public boolean clickable = false;

    public boolean dashed = false;

    public Cap2 startCap;

    public Cap2 endCap;

    public int capType = 0;

    public List styles = null;

    public BitmapDescriptor2 icon;

    public BitmapDescriptor2 customIcon;

    public PolylineOptions() {
        // The only single-argument constructor takes a Parcel, so null lands in its empty-list
        // branch.
        this(null);
    }

    public PolylineOptions addPoints(Iterable iterable) {
        if (iterable == null) {
            return this;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Checked before each add, so this method never grows the list past 100000 entries,
            // and the rest of the iterable is dropped without notice.
            if (points.size() >= 100000) {
                return this;
            }
            points.add(it.next());
        }
        return this;
    }

    /**
     * Rebuilds a cap from its type number: 1 is SquareShape, 2 is RoundCap2, 3 is CustomCap2 using
     * customIcon and the current width, and anything else is ButtCap2, including the -1 written
     * for a missing cap and 3 without customIcon.
     */
    public final Cap2 createCap(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return new ButtCap2();
                }
                if (customIcon == null) {
                    return new ButtCap2();
                }
                return new CustomCap2(customIcon, width);
            }
            return new RoundCap2();
        }
        return new SquareShape();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List getPattern() {
        return pattern;
    }

    public Cap2 getEndCap() {
        return endCap;
    }

    public int getCapType() {
        return capType;
    }

    public int getColor() {
        return color;
    }

    public BitmapDescriptor2 getIcon() {
        return icon;
    }

    public List getStyles() {
        return styles;
    }

    public List getPoints() {
        return points;
    }

    public Cap2 getStartCap() {
        return startCap;
    }

    public float getWidth() {
        return width;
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

    public boolean isDashed() {
        return dashed;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }
        parcel.writeTypedList(points);
        parcel.writeFloat(width);
        parcel.writeInt(color);
        parcel.writeList(pattern);
        parcel.writeFloat(zIndex);
        // The four flags go as one array in a fixed order, which the Parcel constructor reads back
        // by index.
        parcel.writeBooleanArray(new boolean[] {visible, geodesic, clickable, dashed});
        parcel.writeInt(capType);
        parcel.writeList(styles);
        // -1 marks a missing cap; on reading, createCap turns it into a ButtCap2, so a null cap
        // does not survive a round trip.
        if (startCap == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(startCap.getType());
        }
        if (endCap == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(endCap.getType());
        }
        parcel.writeParcelable(customIcon, flags);
    }

    /**
     * Each read must mirror the write order in writeToParcel, since a mismatch shifts every later
     * field.
     */
    public PolylineOptions(Parcel parcel) {
        if (parcel == null) {
            points = new ArrayList();
            return;
        }
        ArrayList arrayList = new ArrayList();
        parcel.readTypedList(arrayList, LatLng.CREATOR);
        points = arrayList;
        width = parcel.readFloat();
        color = parcel.readInt();
        ArrayList arrayList2 = new ArrayList();
        parcel.readList(arrayList2, Integer.class.getClassLoader());
        pattern = arrayList2;
        zIndex = parcel.readFloat();
        boolean[] createBooleanArray = parcel.createBooleanArray();
        // A missing or short flag array leaves the defaults: visible true and the other three
        // false.
        if (createBooleanArray != null && createBooleanArray.length >= 4) {
            visible = createBooleanArray[0];
            geodesic = createBooleanArray[1];
            clickable = createBooleanArray[2];
            dashed = createBooleanArray[3];
        }
        capType = parcel.readInt();
        styles = parcel.readArrayList(Integer.class.getClassLoader());
        startCap = createCap(parcel.readInt());
        endCap = createCap(parcel.readInt());
        customIcon = (BitmapDescriptor2) parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions dashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions capType(int capType) {
        // E.g. capType(5) or capType(-1) stores 0.
        if (capType < 0 || capType > 2) {
            this.capType = 0;
            return this;
        }
        this.capType = capType;
        return this;
    }

    public PolylineOptions pattern(List list) {
        // Lists with fewer than two entries are ignored and the earlier pattern stays. Others are
        // copied, and 100000 or more entries are cut to the first 99999.
        if (list != null && list.size() > 1) {
            pattern = new ArrayList(list);
            if (pattern.size() >= 100000) {
                ArrayList arrayList = new ArrayList(pattern);
                pattern.clear();
                pattern.addAll(arrayList.subList(0, 99999));
            }
        }
        return this;
    }

    public PolylineOptions styles(List list) {
        // Keeps the caller's list itself, so trimming here clears and refills that same list;
        // 100000 entries become 99999.
        styles = list;
        if (styles != null && styles.size() >= 100000) {
            ArrayList arrayList = new ArrayList(styles);
            styles.clear();
            styles.addAll(arrayList.subList(0, 99999));
        }
        return this;
    }

    public PolylineOptions endCap(Cap2 cap) {
        endCap = cap;
        return this;
    }

    public PolylineOptions startCap(Cap2 cap) {
        startCap = cap;
        return this;
    }

    public Animation getAnimation() {
        return animation;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions width(float width) {
        // Only negatives are clamped; NaN fails the comparison and is stored as is.
        if (width < 0.0f) {
            this.width = 0.0f;
            return this;
        }
        this.width = width;
        return this;
    }
}
