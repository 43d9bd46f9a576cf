package com.huawei.hms.maps.provider.impl;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.maps.BitmapDescriptor2;
import com.huawei.hms.maps.ButtCap2;
import com.huawei.hms.maps.Cap2;
import com.huawei.hms.maps.CustomCap2;
import com.huawei.hms.maps.Polyline;
import com.huawei.hms.maps.RoundCap2;
import com.huawei.hms.maps.SquareShape;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.ButtCap;
import com.huawei.hms.maps.model.Cap;
import com.huawei.hms.maps.model.CustomCap;
import com.huawei.hms.maps.model.RoundCap;
import com.huawei.hms.maps.model.SquareCap;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline Provider Delegate
 *
 * </p>
 * PolylineProviderDelegate forwards polyline provider calls to the underlying polyline layer.
 */
public class PolylineProviderDelegate {
    private static final String POLYLINE_PROVIDERDELEGATE_TAG = "IPolylineDelegate";
    public Polyline polyline;

    // the polyline layer has no dotted style nor transparency: they are only kept here
    private boolean dottedLine;

    /**
     * Starts fully opaque. Only setAlpha changes it, and nothing shown here passes it to the
     * layer.
     */
    private float alpha = 1.0f;

    /**
     * Instantiates a new Polyline Provider Delegate.
     *
     * @param polyline polyline layer
     */
    public PolylineProviderDelegate(Polyline polyline) {
        LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "PolylineImpl: ");
        this.polyline = polyline;
    }

    /**
     * Returns the color of polyline.
     *
     * @return color of the polyline
     */
    public int getColor() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return 0;
        }
        return polyline.getColor();
    }

    /**
     * Returns the list of coordinate points of polyline.
     *
     * @return coordinate list
     */
    public List getPoints() {
        List points;
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            points = new ArrayList<>(0);
        } else {
            // The layer's points are converted to model coordinates on every call.
            points = CoordinateConverter.toModelLatLngs(polyline.getPoints());
        }
        return points;

    }

    /**
     * Returns the start endpoint type of the polyline.
     *
     * @return start endpoint type
     */
    public Cap getStartCap() {
        Cap2 startCap;
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            // A missing polyline is reported as a butt cap, converted through the same path as a
            // real cap.
            startCap = new ButtCap2();
        } else {
            startCap = polyline.getStartCap();
        }
        Cap cap = toCap(startCap);
        return cap;
    }

    /**
     * Returns the description of polyline.
     *
     * @return description of the polyline
     */
    public String getId() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return "";
        }
        // The layer's id is returned as is, while the polygon delegate wraps its id in
        // String.valueOf.
        return polyline.getId();
    }

    /**
     * Sets whether the polyline is clickable, which can be updated for this polyline.
     *
     * @param clickable whether this polyline is clickable
     */
    public void setClickable(boolean clickable) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setClickable(clickable);
    }

    /**
     * Sets whether or not the polyline is drawn as a geodetic line.
     *
     * @param geodesic whether or not the polyline is drawn as a geodetic line
     */
    public void setGeodesic(boolean geodesic) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setGeodesic(geodesic);
    }

    /**
     * Sets whether this polyline is visible, which can be updated for this polyline.
     *
     * @param visible whether this polyline is visible
     */
    public void setVisible(boolean visible) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setVisible(visible);
    }

    /**
     * Sets whether this polyline is a dotted line, which can be updated for this polyline.
     *
     * @param dottedLine whether this polyline is a dotted line
     */
    public void setDottedLine(boolean dottedLine) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        // The flag is only recorded when a polyline exists, so isDottedLine stays false otherwise.
        this.dottedLine = dottedLine;
    }

    /**
     * Sets the color for this polyline, which can be updated for this polyline.
     *
     * @param color color of the polyline
     *
     */
    public void setColor(int color) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setColor(color);
    }

    /**
     * Sets the line style and width for a directional line.
     *
     * @param zIndex line style and width for a directional line
     */
    public void setZIndex(int zIndex) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setZIndex(zIndex);
    }

    /**
     * Sets the coordinate list for this polyline that consists of multiple pairs of longitude and latitude coordinates.
     *
     * @param points coordinate list for this polyline that consists of multiple pairs of longitude and latitude coordinates
     */
    public void setPoints(List points) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        List listPoints = CoordinateConverter.toMapLatLngs(points);
        polyline.setPoints(listPoints);
    }

    /**
     * Converts a square or custom cap to the native cap type.
     *
     * @param cap shape of the polyline's endpoint
     */
    public Cap2 toNativeSquareOrCustomCap(Cap cap) {
        Cap2 cap2;
        // Both branches below are reached only from toNativeCap, after butt and round caps have
        // been ruled out.
        if (cap instanceof SquareCap) {
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "cap is SquareCap ");
            cap2 = new SquareShape();
        } else if (cap instanceof CustomCap) {
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "cap is Customer ");
            CustomCap customCap = (CustomCap) cap;
            // The custom cap's descriptor must wrap a Bitmap; any other object throws
            // ClassCastException at the cast.
            Object tempObject = ObjectWrapper.unwrap(customCap.bitmapDescriptor.getObject());
            BitmapDescriptor2 tempBitmapDescriptor = new BitmapDescriptor2((Bitmap) tempObject);
            float tempRefWidth = customCap.refWidth;
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "refWidth is " + tempRefWidth);
            // if tempRefWidth is 0 ,do not set refWidth to custom cap.
            if (0f != tempRefWidth) {
                LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "refWidth is set value" + tempRefWidth);
                cap2 = new CustomCap2(tempBitmapDescriptor, tempRefWidth);
            } else {
                LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "refWidth is not set");
                cap2 = new CustomCap2(tempBitmapDescriptor);
            }
        } else {
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "cap is null ");
            // A null cap, or any cap type not handled above, becomes null, and setStartCap and
            // setEndCap pass that null on to the layer.
            cap2 = null;
        }
        return cap2;
    }

    /**
     * Sets the list of color values of the polyline; only Integer items are used.
     *
     * @param segments list of color values
     */
    public void setPattern(List segments) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        List<Integer> items = new ArrayList<>();
        // Only Integer items are kept, and everything else is dropped silently. Example: [1, "a",
        // 2L, 3] becomes [1, 3]. A null list throws NullPointerException.
        for (Object item : segments) {
            if (item instanceof Integer) {
                items.add((Integer) item);
            }
        }
        // The names are crossed: setPattern and getPattern handle color values, while
        // setSegmentPoints and getSegmentPoints handle the layer's pattern.
        polyline.setColorValues(items);
    }

    /**
     * Sets the pattern of the polyline.
     *
     * @param points pattern items of the polyline
     */
    public void setSegmentPoints(List points) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        // This reads back through getSegmentPoints, not getPattern.
        List listItems = CoordinateConverter.toMapPatterns(points);
        polyline.setPattern(listItems);
    }

    /**
     * Converts a cap to the native cap type.
     *
     * @param cap shape of the polyline's endpoint
     */
    public Cap2 toNativeCap(Cap cap) {
        Cap2 cap2;
        // instanceof is false for null, so a null cap falls through to toNativeSquareOrCustomCap
        // and ends up null.
        if (cap instanceof ButtCap) {
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "cap is Butt ");
            cap2 = new ButtCap2();
        } else if (cap instanceof RoundCap) {
            LogM.d(POLYLINE_PROVIDERDELEGATE_TAG, "cap is RoundCap ");
            cap2 = new RoundCap2();
        } else {
            cap2 = toNativeSquareOrCustomCap(cap);
        }
        return cap2;
    }

    /**
     * Sets the start endpoint type of the polyline.
     *
     * @param startCap start endpoint type
     */
    public void setStartCap(Cap startCap) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        Cap2 cap = toNativeCap(startCap);
        polyline.setStartCap(cap);
    }

    /**
     * Sets the end endpoint type of the polyline.
     *
     * @param endCap end endpoint type
     */
    public void setEndCap(Cap endCap) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        Cap2 cap = toNativeCap(endCap);
        polyline.setEndCap(cap);
    }

    /**
     * Sets custom data.
     *
     * @param tag custom data
     */
    public void setTag(IObjectWrapper tag) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        polyline.setTag((Object) ObjectWrapper.unwrap(tag));
    }

    /**
     * Sets the transparency of the polyline.
     *
     * @param alpha the transparency level
     */
    public void setAlpha(float alpha) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        // The value is only recorded here, and getAlpha returns it.
        this.alpha = alpha;
    }

    /**
     * Sets the polyline width.
     *
     * @param width width of polyline
     */
    public void setWidth(float width) {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return;
        }
        // Example: a client width of 4f is stored as 12f, and getWidth divides it back to 4f.
        polyline.setWidth(width * 3); // The layer works with three times the client width.
    }

    /**
     * Converts a native square or custom cap to a cap.
     *
     * @param cap2 shape of the polyline's endpoint
     */
    public Cap toSquareOrCustomCap(Cap2 cap2) {
        Cap cap;
        if (cap2 instanceof SquareShape) {
            cap = new SquareCap();
        } else if (cap2 instanceof CustomCap2) {
            CustomCap2 customCap2 = (CustomCap2) cap2;
            // The Bitmap is wrapped again for the client descriptor, the reverse of
            // toNativeSquareOrCustomCap.
            Bitmap objTemp = customCap2.getBitmapDescriptor().getBitmap();
            BitmapDescriptor descriptorTemp = new BitmapDescriptor(ObjectWrapper.wrap(objTemp));
            // Sets refWidth .
            if (0f != customCap2.getRefWidth()) {
                cap = new CustomCap(descriptorTemp, customCap2.getRefWidth());
            } else {
                cap = new CustomCap(descriptorTemp);
            }
        } else {
            // An unrecognised or null native cap gives null, so getStartCap and getEndCap can
            // return null.
            cap = null;
        }

        return cap;
    }

    /**
     * Converts a native cap to a cap.
     *
     * @param cap2 shape of the polyline's endpoint
     */
    public Cap toCap(Cap2 cap2) {
        Cap cap;
        if (cap2 instanceof ButtCap2) {
            cap = new ButtCap();

        } else if (cap2 instanceof RoundCap2) {
            cap = new RoundCap();

        } else {
            cap = toSquareOrCustomCap(cap2);
        }
        return cap;
    }

    /**
     * Returns line style and width for a directional line.
     *
     * @return line style and width for a directional line
     */
    public int getJointType() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return 0;
        }
        return polyline.getJointType();
    }

    /**
     * Returns the shape of a long line with a fixed width.
     *
     * @return shape of a long line with a fixed width
     */
    public List getSegmentPoints() {
        List pointsList;
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            pointsList = new ArrayList<>(0);
        } else {
            pointsList = polyline.getPattern();
        }
        List listPoints = CoordinateConverter.toModelPatterns(pointsList);
        return listPoints;
    }

    /**
     * Returns the list of color values of the polyline.
     *
     * @return list of color values
     */
    public List getPattern() {
        List pointsList;
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            pointsList = new ArrayList<>(0);
        } else {
            // Color values come back exactly as the layer gives them, with no conversion, unlike
            // getSegmentPoints.
            pointsList = polyline.getColorValues();
        }
        return pointsList;
    }

    /**
     * Returns the end endpoint type of the polyline.
     *
     * @return End endpoint type of the polyline.
     */
    public Cap getEndCap() {
        Cap2 endCap;
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            endCap = new ButtCap2();
        } else {
            endCap = polyline.getEndCap();
        }
        Cap cap = toCap(endCap);
        return cap;
    }

    /**
     * Returns custom data.
     *
     * @return custom data
     */
    public IObjectWrapper getTag() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            // With no polyline the wrapper holds ""; with a polyline but no tag it holds null.
            return ObjectWrapper.wrap("");
        }
        return ObjectWrapper.wrap(polyline.getTag() != null ? polyline.getTag() : null);
    }

    /**
     * Returns the polyline width.
     *
     * @return width of polyline
     */
    public float getWidth() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return 0;
        }
        // Example: a layer width of 12f is returned as 4f.
        return polyline.getWidth() / 3; // divided by 3 before returning to the client
    }

    /**
     * Represents the transparency of the polyline.
     *
     * @return transparency of this polyline
     */
    public float getAlpha() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            // With no polyline this returns 0, even though the stored default is 1.0.
            return 0;
        }
        return alpha;
    }

    /**
     * Returns the unique identifier of Polyline.
     *
     * @return unique identifier of Polyline
     */
    public int getIdentity() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return 0;
        }
        // The identity is the layer object's hashCode, so delegates wrapping the same polyline
        // match.
        return polyline.hashCode();
    }

    /**
     * Returns whether Polyline is clickable.
     *
     * @return <ul><li>True: Polyline is clickable.</li><li>False: Polyline is not clickable.</li></ul>
     */
    public boolean isClickable() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return false;
        }
        return polyline.isClickable();
    }

    /**
     * Returns whether Polyline is visible.
     *
     * @return <ul><li>True: Polyline is visible.</li><li>False: Polyline is no visible.</li></ul>
     */
    public boolean isVisible() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return false;
        }
        return polyline.isVisible();
    }

    /**
     * Returns whether the polyline is a geodesic.
     *
     * @return <ul><li>True: The polyline is a geodesic.</li><li>False: The polyline is not a geodesic.</li></ul>
     */
    public boolean isGeodesic() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return false;
        }
        return polyline.isGeodesic();
    }

    /**
     * Returns whether the polyline is a dotted line.
     *
     * @return <ul><li>True: The polyline is a dotted line.</li><li>False: The polyline is not a dotted line.</li></ul>
     */
    public boolean isDottedLine() {
        if (polyline == null) {
            LogM.w(POLYLINE_PROVIDERDELEGATE_TAG, "mPolyline is null");
            return false;
        }
        return dottedLine;
    }
}
