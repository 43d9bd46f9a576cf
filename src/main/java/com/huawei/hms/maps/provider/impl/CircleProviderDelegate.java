/*
 * Adapts one map circle for the maps provider layer. Each getter and setter is forwarded to the
 * wrapped CircleClickEvent, and points are translated between the model LatLng type and the
 * engine's com.huawei.map.mapapi.model.LatLng. Every method except addAnimationListener first
 * checks that the wrapped circle exists. When it is null, the method logs a warning and either
 * does nothing or returns a fallback such as false, 0, an empty string, NaN or an empty point
 * list. addAnimationListener collects animation listeners in a queue, and setAnimation hands that
 * queue to AnimationConverter; startAnimation then runs the animation on the circle.
 */
package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.maps.CircleClickEvent;
import com.huawei.hms.maps.internal.IAnimationListener;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.hms.maps.provider.util.AnimationConverter;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.hms.maps.utils.LogM;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * CircleProviderDelegate
 */
public class CircleProviderDelegate {

    private static final String TAG = "CircleProviderDelegate";

    /**
     * The wrapped circle. It is public and may be null, which is why every accessor below checks
     * it before use.
     */
    public CircleClickEvent mCircle;

    /**
     * Listeners accumulate here in the order they were added, and no method of this class removes
     * them. The same queue instance is passed to AnimationConverter on every setAnimation call.
     */
    public Queue<IAnimationListener> animationListeners = new LinkedList<IAnimationListener>();

    public CircleProviderDelegate(CircleClickEvent fromCircle) {
        mCircle = fromCircle;
    }

    /**
     * is Visible
     *
     * @return boolean
     */
    public boolean isVisible() {
        if (mCircle == null) {
            LogM.w(TAG, "circle is null");
            return false;
        }
        return mCircle.isVisible();
    }

    /**
     * get Center
     *
     * @return LatLng
     */
    public LatLng getCenter() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            // NaN latitude and longitude mark a missing circle, so callers still get a non-null
            // LatLng that matches no real position.
            return new LatLng(Double.NaN, Double.NaN);
        }
        // The engine coordinates are copied field by field into a new model LatLng, so the caller
        // never receives the engine's object.
        com.huawei.map.mapapi.model.LatLng latLng = mCircle.getCenter();
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * if equals Remote return true else false
     *
     * @param other String
     * @return boolean
     */
    public boolean equalsRemote(String other) {
        LogM.d(TAG, "equalsRemote: ");
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return false;
        }
        if (other == null) {
            return false;
        }
        // The id is compared as text, so a circle whose id is "7" matches the string "7" but not
        // "07".
        return other.equals(String.valueOf(mCircle.getId()));
    }

    /**
     * set Circle StrokeColor
     *
     * @param strokeColor int
     * @return void
     */
    public void setStrokeColor(int strokeColor) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setStrokeColor(strokeColor);
    }

    /**
     * setAnimation
     *
     * @param animation Animation
     * @return void
     */
    public void setAnimation(Animation animation) {
        LogM.v(TAG, "setAnimation:");
        if (mCircle == null) {
            LogM.w(TAG, "circle is null");
            return;
        }
        // The animation is converted together with the listener queue, so any listener registered
        // through addAnimationListener before this call is already in the queue the converter
        // receives.
        Animation mapAnimation = AnimationConverter
                .convertAnimation(animation, animationListeners);
        mCircle.setAnimation(mapAnimation);
    }

    /**
     * set Visible Flag
     *
     * @param visible boolean
     * @return void
     */
    public void setVisibleFlag(boolean visible) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setVisibleFlag(visible);
    }

    /**
     * addAnimationListener
     *
     * @param animationListener IAnimationListener
     * @return void
     */
    public void addAnimationListener(IAnimationListener animationListener) {
        LogM.v(TAG, "setAnimationListener:");
        // There is no circle check here, so listeners can be queued even when no circle exists,
        // and adding the same listener twice keeps both entries.
        animationListeners.add(animationListener);
    }

    /**
     * set Circle StrokeWidth
     *
     * @param strokeWidth float
     * @return void
     */
    public void setStrokeWidth(float strokeWidth) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setStrokeWidth(strokeWidth);
    }

    /**
     * set Center
     *
     * @param center LatLng
     * @return void
     */
    public void setCenter(LatLng center) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        // center must not be null, because its latitude and longitude are read directly and copied
        // into a new engine LatLng.
        com.huawei.map.mapapi.model.LatLng latLng = new com.huawei.map.mapapi.model.LatLng(
                center.latitude, center.longitude);
        mCircle.setCenter(latLng);
    }

    /**
     * set Circle Clickable
     *
     * @param clickable boolean
     * @return void
     */
    public void setClickable(boolean clickable) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setClickable(clickable);
    }

    /**
     * set Circle Fill Color
     *
     * @param fillColor int
     * @return void
     */
    public void setFillColor(int fillColor) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setFillColor(fillColor);
    }

    /**
     * set Radius
     *
     * @param radius double
     * @return void
     */
    public void setRadius(double radius) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        // A radius of zero is accepted, while a value such as -1.0 throws. The throw only happens
        // when a circle exists, because the null check above returns first.
        if (radius < 0) {
            throw new IllegalArgumentException(
                    "Circle radius value is illegal ,this value must be non-negative");
        }
        mCircle.setRadius(radius);
    }

    /**
     * set Circle Points
     *
     * @param points List
     * @return void
     */
    public void setPoints(List points) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        // The list is raw-typed, and CoordinateConverter.toMapPatterns turns the model entries
        // into the engine form before they reach the circle.
        List mapPoints = CoordinateConverter.toMapPatterns(points);
        mCircle.setPoints(mapPoints);
    }

    /**
     * set Z Index
     *
     * @param zIndex float
     * @return void
     */
    public void setZIndex(float zIndex) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setZIndex(zIndex);
    }

    /**
     * set Tag
     *
     * @param tag Object
     * @return void
     */
    public void setTag(Object tag) {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return;
        }
        mCircle.setTag(tag);
    }

    /**
     * get Fill Color
     *
     * @return int
     */
    public int getFillColor() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return 0;
        }
        return mCircle.getFillColor();
    }

    /**
     * getId
     *
     * @return String
     */
    public String getId() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return "";
        }
        return mCircle.getId();
    }

    /**
     * get Radius
     *
     * @return double
     */
    public double getRadius() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            // NaN rather than 0 signals a missing circle, because setRadius accepts 0 as a valid
            // radius.
            return Double.NaN;
        }
        return mCircle.getRadius();
    }

    /**
     * getStrokeColor
     *
     * @return int
     */
    public int getStrokeColor() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return 0;
        }
        return mCircle.getStrokeColor();
    }

    /**
     * get Points
     *
     * @return List
     */
    public List getPoints() {
        List points;
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            // A missing circle yields an empty list that still goes through toModelPatterns, so
            // both branches return the converter's output.
            points = new ArrayList(0);
        } else {
            points = mCircle.getPoints();
        }
        return CoordinateConverter.toModelPatterns(points);
    }

    /**
     * getZIndex
     *
     * @return float
     */
    public float getZIndex() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return 0;
        }
        return mCircle.getZIndex();
    }

    /**
     * getTag
     *
     * @return Object
     */
    public Object getTag() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            // A missing circle returns an empty string, while an existing circle with no tag
            // returns null, so callers can tell the two cases apart.
            return "";
        }
        if (mCircle.getTag() != null) {
            return mCircle.getTag();
        }

        return null;
    }

    /**
     * get Stroke Width
     *
     * @return float
     */
    public float getStrokeWidth() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return 0;
        }
        return mCircle.getStrokeWidth();
    }

    /**
     * getIdentityHash
     *
     * @return int
     */
    public int getIdentityHash() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return 0;
        }
        // The hash comes from the wrapped circle rather than from this delegate, so two delegates
        // around the same circle report the same value.
        return mCircle.hashCode();
    }

    /**
     * is Clickable
     *
     * @return boolean
     */
    public boolean isClickable() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return false;
        }
        return mCircle.isClickable();
    }

    /**
     * is Visible Flag
     *
     * @return boolean
     */
    public boolean isVisibleFlag() {
        if (mCircle == null) {
            LogM.w(TAG, "mCircle is null");
            return false;
        }
        return mCircle.isVisibleFlag();
    }

    /**
     * start Animation
     *
     * @return void
     */
    public void startAnimation() {
        LogM.v(TAG, "startAnimation:");
        if (mCircle == null) {
            LogM.w(TAG, "circle is null");
            return;
        }
        // This runs the animation most recently installed through setAnimation; with a null circle
        // nothing starts.
        mCircle.startAnimation();
    }

}
