package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.maps.Polygon2;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon Provider Delegate
 *
 * </p>
 * PolygonProviderDelegate forwards polygon provider calls to the underlying polygon layer.
 */
public class PolygonProviderDelegate {

    /**
     * Every public method checks polygon for null first. Setters then log and do nothing; getters
     * return 0, false, "" or an empty list.
     */
    private static final String POLYGON_PROVIDERDELEGATE_TAG = "PolygonProviderDelegate";
    public Polygon2 polygon;

    /**
     * Instantiates a new Polygon Provider Delegate.
     *
     * @param polygon a polygon stored in Polygon format
     */
    public PolygonProviderDelegate(Polygon2 polygon) {
        LogM.d(POLYGON_PROVIDERDELEGATE_TAG, "PolygonImpl: ");
        this.polygon = polygon;
    }

    /**
     * Returns the fill color of the closed area.
     *
     * @return fill color of the closed area
     */
    public int getFillColor() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        return polygon.getFillColor();
    }

    /**
     * Returns the list of holes inside the closed area.
     *
     * @return list of holes inside the closed area
     */

    public List getHoles() {
        LogM.d(POLYGON_PROVIDERDELEGATE_TAG, "getHoles start: ");
        List listHoles = new ArrayList<>();
        List holes;
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            holes = new ArrayList<>(0);
        } else {
            holes = polygon.getHoles();
        }
        // The outer list is always built fresh here. Each hole is converted to model coordinates,
        // and no polygon yields an empty list.
        if (holes.size() > 0) {
            for (List hole : (List<List>) holes) {
                List firstHole = CoordinateConverter.toModelLatLngs(hole);
                listHoles.add(firstHole);
            }
        }
        return listHoles;
    }

    /**
     * Returns the description of the polygon.
     *
     * @return description of the polygon
     */
    public String getId() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            // With no polygon this returns "", whereas the heat map delegate returns null in the
            // same case.
            return "";
        }
        return String.valueOf(polygon.getId());
    }

    /**
     * Sets whether the closed area is clickable.
     *
     * @param clickable whether the closed area is clickable
     */
    public void setClickable(boolean clickable) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setClickable(clickable);
    }

    /**
     * Sets whether the closed area is visible.
     *
     * @param visible whether the closed area is visible
     */
    public void setVisible(boolean visible) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setVisible(visible);
    }

    /**
     * Sets the layer index of the closed area.
     *
     * @param zIndex a layer index
     */
    public void setZIndex(int zIndex) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setZIndex(zIndex);
    }

    /**
     * Sets the fill color of the closed area.
     *
     * @param color the fill color of the closed area
     */
    public void setFillColor(int color) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setFillColor(color);
    }

    /**
     * Sets the list of coordinate points of the closed area.
     *
     * @param points Coordinate list
     */
    public void setPoints(List points) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        List convertPoints = CoordinateConverter.toMapLatLngs(points);
        polygon.setPoints(convertPoints);
    }

    /**
     * Sets the outline items.
     *
     * @param points list of outline items
     */
    public void setOutline(List points) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        List listPoints = CoordinateConverter.toMapPatterns(points);
        polygon.setOutline(listPoints);
    }

    /**
     * Sets the holes of the closed area. An empty list leaves the holes unchanged.
     *
     * @param holes list of holes, each a list of coordinates
     */
    public void setHoles(List holes) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        List listHoles = new ArrayList<>();
        // An empty list never reaches the layer, so existing holes cannot be cleared through this
        // method. A null list throws NullPointerException at size().
        if (holes.size() > 0) {
            for (List hole : (List<List>) holes) {
                List tempPoints = CoordinateConverter.toMapLatLngs(hole);
                listHoles.add(tempPoints);
            }
            polygon.setHoles(listHoles);
        }
    }

    /**
     * Sets the color of the lines composing the polygon.
     *
     * @param color line color of the polygon
     */
    public void setStrokeColor(int color) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setStrokeColor(color);
    }

    /**
     * Sets the geodesic shape of the polygon edges.
     *
     * @param set geodesic shape of the polygon edges
     */
    public void setGeodesic(boolean set) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setGeodesic(set);
    }

    /**
     * Sets the width of the lines composing the polygon.
     *
     * @param width width of the lines composing the polygon
     */
    public void setStrokeWidth(float width) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        // This check runs after the null guard, so a negative width with no polygon is ignored
        // rather than rejected. Zero is accepted.
        if (width < 0f) {
            throw new IllegalArgumentException("Polygon strokeWidth value is illegal ,this value must be non-negative");
        }
        polygon.setStrokeWidth(width);
    }

    /**
     * Sets the transparency of the closed area.
     *
     * @param alpha the transparency level
     */
    public void setAlpha(float alpha) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        polygon.setAlpha(alpha);
    }

    /**
     * Sets custom data.
     *
     * @param object custom data
     */
    public void setTag(IObjectWrapper object) {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return;
        }
        // The wrapper is unwrapped first, so the layer stores the raw object. getTag wraps it
        // again.
        polygon.setTag((Object) ObjectWrapper.unwrap(object));
    }

    /**
     * Returns the list of coordinate points of the closed area.
     *
     * @return list of coordinate points of the closed area
     */
    public List getPoints() {
        List points;
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            points = new ArrayList<>(0);
        } else {
            points = polygon.getPoints();
        }
        // With no polygon, an empty list still goes through the converter, so callers get the
        // converter's result for an empty input.
        return CoordinateConverter.toModelLatLngs(points);
    }

    /**
     * Returns the line color of the polygon.
     *
     * @return line color of the polygon
     */
    public int getStrokeColor() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        return polygon.getStrokeColor();
    }

    /**
     * Returns the layer index of the closed area.
     *
     * @return layer index of the closed area
     */
    public int getZIndex() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        // The layer's value is narrowed to int, dropping any fractional part; for example, 2.7
        // would become 2.
        return (int) polygon.getZIndex();
    }

    /**
     * Returns the outline items of the polygon.
     *
     * @return outline items
     */
    public List getOutline() {
        List listPoints;
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            listPoints = new ArrayList<>(0);
        } else {
            listPoints = polygon.getOutline();
        }
        List convertPoints = CoordinateConverter.toModelPatterns(listPoints);
        return convertPoints;
    }

    /**
     * Returns the width of the lines composing the polygon.
     *
     * @return width of the lines composing the polygon
     */
    public float getStrokeWidth() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        return polygon.getStrokeWidth();
    }

    /**
     * Returns custom data.
     *
     * @return custom data
     */
    public IObjectWrapper getTag() {
        Object object;
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            // With no polygon the wrapper holds "" rather than null, so callers that unwrap it get
            // an empty String.
            object = "";
        } else {
            object = polygon.getTag();
        }
        return ObjectWrapper.wrap(object);
    }

    /**
     * Returns the transparency of the closed area.
     *
     * @return transparency of the closed area.
     */
    public float getAlpha() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        return polygon.getAlpha();
    }

    /**
     * Returns the unique identifier of Polygon.
     *
     * @return unique identifier of Polygon
     */
    public int getIdentity() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return 0;
        }
        // The identity is the layer object's hashCode, not getId(). Delegates wrapping the same
        // polygon therefore report the same identity.
        return polygon.hashCode();
    }

    /**
     * Returns whether the closed area is clickable.
     *
     * @return <ul>
     * <li>true: The closed area is clickable.</li>
     * <li>false: The closed area is not clickable.</li>
     * </ul>
     */
    public boolean isClickable() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return false;
        }
        return polygon.isClickable();
    }

    /**
     * Returns whether the closed area is visible.
     *
     * @return <ul>
     * <li>true: The closed area is visible.</li>
     * <li>false: The closed area is not visible.</li>
     * </ul>
     */
    public boolean isVisible() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return false;
        }
        return polygon.isVisible();
    }

    /**
     * Returns whether the edge of the polygon is geodesic.
     *
     * @return <ul>
     * <li>true: The edge is geodesic.</li>
     * <li>false: The edge is not geodesic.</li>
     * </ul>
     */
    public boolean isGeodesic() {
        if (polygon == null) {
            LogM.w(POLYGON_PROVIDERDELEGATE_TAG, "mPolygon is null");
            return false;
        }
        return polygon.isGeodesic();
    }

}
