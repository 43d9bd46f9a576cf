/*
 * Wraps a nullable delegate for a map polyline and forwards each getter and setter to it. While
 * the delegate is null, getters return fixed fallbacks (0, an empty list, an empty string, NaN,
 * false or a Cap2 built from 0), and setters do nothing. remove() tells the delegate to remove
 * itself and then clears the field, so from then on the object acts like one built without a
 * delegate. setPoints and setPattern cap list length before forwarding. setPoints forwards a
 * sub-list view, while setPattern shortens the caller's list in place.
 */
package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /**
     * The field is public, so outside code can replace or clear it at any time. That is why each
     * method checks it for null on every call instead of once.
     */
    public StyledPolylineDelegate delegate;

    public Polyline() {
        // Builds a detached instance, so every getter gives its fallback and every setter is a
        // no-op.
        this(null);
    }

    public Polyline(StyledPolylineDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取线段的颜色
     */
    public int getColor() {
        if (null != this.delegate) {
            return this.delegate.getColor();
        }
        return 0;
    }

    /**
     * 获取折线中每段的颜色值
     */
    public List getColorValues() {
        if (null != this.delegate) {
            return this.delegate.getColorValues();
        }
        return new ArrayList(0);
    }

    public Cap2 getEndCap() {
        if (null != this.delegate) {
            return this.delegate.getEndCap();
        }
        return new Cap2(0);
    }

    public String getId() {
        if (null != this.delegate) {
            return this.delegate.getId();
        }
        return "";
    }

    public int getJointType() {
        if (null != this.delegate) {
            return this.delegate.getJointType();
        }
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (null == this.delegate) {
            // A detached instance has nothing to compare, so equality falls back to identity. This
            // stays consistent with hashCode, which returns 0 for every detached instance.
            return this == object;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof Polyline) {
            return this.delegate.equalsOverlay(((Polyline)object).delegate);
        }
        return false;
    }

    public List getPattern() {
        if (null != this.delegate) {
            // The delegate's raw pattern is converted through PatternItem.toPatternItems before it
            // is returned. The detached fallback is an empty list instead.
            return PatternItem.toPatternItems(this.delegate.getPattern());
        }
        return new ArrayList(0);
    }

    public List getPoints() {
        if (null != this.delegate) {
            return this.delegate.getPoints();
        }
        return new ArrayList(0);
    }

    public Cap2 getStartCap() {
        if (null != this.delegate) {
            return this.delegate.getStartCap();
        }
        return new Cap2(0);
    }

    @Override
    public int hashCode() {
        if (null != this.delegate) {
            // The hash comes from the delegate, alongside the delegate-based comparison in equals.
            return this.delegate.hashCodeRemote();
        }
        return 0;
    }

    public Object getTag() {
        if (null != this.delegate) {
            return this.delegate.getTag();
        }
        // The fallback tag is an empty string, not null, so callers cannot tell "no delegate" from
        // a tag set to "".
        return "";
    }

    public float getWidth() {
        if (null != this.delegate) {
            return this.delegate.getWidth();
        }
        // NaN marks a missing width. Test it with Float.isNaN, because NaN never equals itself.
        return Float.NaN;
    }

    public float getZIndex() {
        if (null != this.delegate) {
            return this.delegate.getZIndex();
        }
        return Float.NaN;
    }

    public boolean isClickable() {
        if (null != this.delegate) {
            return this.delegate.isClickable();
        }
        return false;
    }

    public boolean isGeodesic() {
        if (null != this.delegate) {
            return this.delegate.isGeodesic();
        }
        return false;
    }

    public boolean isGradient() {
        if (null != this.delegate) {
            return this.delegate.isGradient();
        }
        return false;
    }

    public boolean isVisible() {
        if (null != this.delegate) {
            return this.delegate.isVisible();
        }

        return false;
    }

    public void remove() {
        if (null != this.delegate) {
            this.delegate.remove();
            // Clearing the field after removal turns later setters into no-ops and makes equals
            // identity-based.
            this.delegate = null;
        }
    }

    public void setClickable(boolean clickable) {
        if (null != this.delegate) {
            this.delegate.setClickable(clickable);
        }
    }

    public void setGeodesic(boolean geodesic) {
        if (null != this.delegate) {
            this.delegate.setGeodesic(geodesic);
        }
    }

    public void setGradient(boolean gradient) {
        if (null != this.delegate) {
            this.delegate.setGradient(gradient);
        }
    }

    public void setVisible(boolean visible) {
        if (null != this.delegate) {
            this.delegate.setVisible(visible);
        }
    }

    public void setColor(int color) {
        if (null != this.delegate) {
            this.delegate.setColor(color);
        }
    }

    public void setJointType(int jointType) {
        if (null != this.delegate) {
            this.delegate.setJointType(jointType);
        }
    }

    public void setPoints(List points) {
        if (null != this.delegate) {
            // A list of 100000 or more points is cut to indexes 0 to 99998, which is 99999 points.
            // For example, 150000 points forwards only the first 99999. The sub-list is a view
            // backed by the caller's list.
            if ((null != points) && (points.size() >= 100000)) {
                this.delegate.setPoints(points.subList(0, 99999));
                return;
            }
            this.delegate.setPoints(points);
        }
    }

    public void setColorValues(List values) {
        if (null != this.delegate) {
            this.delegate.setColorValues(values);
        }
    }

    public void setPattern(List pattern) {
        if (null != this.delegate) {
            if ((null != pattern) && (pattern.size() >= 100000)) {
                // The copy is needed because a sub-list of the original would not survive
                // pattern.clear(). The caller's own list ends up holding only the first 99999
                // items.
                List<PatternItem> array_pattern = new ArrayList<>(pattern);
                pattern.clear();
                pattern.addAll(array_pattern.subList(0,99999));
            }
            this.delegate.setPattern(pattern);
        }
    }

    public void setStartCap(Cap2 startCap) {
        if (null != this.delegate) {
            this.delegate.setStartCap(startCap);
        }
    }

    public void setEndCap(Cap2 endCap) {
        if (null != this.delegate) {
            this.delegate.setEndCap(endCap);
        }
    }

    public void setTag(Object tag) {
        if (null != this.delegate) {
            // The tag is stored as the delegate's user data, while getTag reads it back through
            // the delegate's getTag.
            this.delegate.setUserData(tag);
        }
    }

    public void setZIndex(float zIndex) {
        if (null != this.delegate) {
            this.delegate.setZIndex(zIndex);
        }
    }

    public void setWidth(float width) {
        if (null != this.delegate) {
            this.delegate.setWidth(width);
        }
    }

}
