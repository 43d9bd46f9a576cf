/*
 * Adapts one ground overlay for the maps provider layer by forwarding bearing, size, transparency,
 * anchor, position, bounds, image, tag, click and visibility calls to the wrapped
 * GroundOverlayClickEvent. Positions and bounds pass through CoordinateConverter between the model
 * and engine coordinate types. Tags and images arrive wrapped in an IObjectWrapper, and tags are
 * returned wrapped again. Every method first checks the wrapped overlay; when it is null, the
 * method logs a warning and either does nothing or returns a fallback such as 0, false, an empty
 * string or NaN coordinates. setBounds and getBounds share the latLngBounds field as a last known
 * value.
 */
package com.huawei.hms.maps.provider.impl;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.maps.BitmapDescriptor2;
import com.huawei.hms.maps.GroundOverlayClickEvent;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.hms.maps.utils.LogM;

/**
 * GroundOverlayProviderDelegate
 */
public class GroundOverlayProviderDelegate {

    private static final String TAG = "GroundOverlayProviderDelegate";

    /**
     * Last known bounds. setBounds writes the caller's object here and getBounds refreshes it from
     * the overlay; it stays null until one of them stores a value.
     */
    public LatLngBounds latLngBounds;

    /**
     * The wrapped overlay. It is public and may be null, which every method checks before use.
     */
    public GroundOverlayClickEvent mOverlay;

    /**
     * Holds the tag read by the most recent getTag call, and is reset to null at the start of each
     * such call.
     */
    public Object mObjTag;

    /**
     * GroundOverlayProviderDelegate
     *
     * @param groundOverlay GroundOverlayClickEvent
     */
    public GroundOverlayProviderDelegate(GroundOverlayClickEvent groundOverlay) {
        this.mOverlay = groundOverlay;
    }

    /**
     * Get GroundOverlay getBearing
     *
     * @return float
     */
    public float getBearing() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        return mOverlay.getBearing();
    }

    /**
     * Get GroundOverlay getBounds
     *
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            // Both corners use NaN coordinates, so a missing overlay still yields non-null bounds
            // that match no real area.
            return new LatLngBounds(new LatLng(Double.NaN, Double.NaN),
                    new LatLng(Double.NaN, Double.NaN));
        }
        // When the overlay reports no bounds, the cached value from an earlier setBounds or
        // getBounds is returned instead. That value is null if neither method has stored anything
        // yet.
        if (mOverlay.getBounds() != null) {
            latLngBounds = new LatLngBounds(CoordinateConverter.toModelLatLng(mOverlay.getBounds().southwest),
                    CoordinateConverter.toModelLatLng(mOverlay.getBounds().northeast));
        }
        return latLngBounds;
    }

    /**
     * Get GroundOverlay getTransparency
     *
     * @return float
     */
    public float getTransparency() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        return mOverlay.getTransparency();
    }

    /**
     * Get GroundOverlay getId
     *
     * @return String
     */
    public String getId() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return "";
        }
        return mOverlay.getId();
    }

    /**
     * set GroundOverlay Bearing
     *
     * @param bearing float
     * @return void
     */
    public void setBearing(float bearing) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setBearing(bearing);
    }

    /**
     * set GroundOverlay Width
     *
     * @param width float
     * @return void
     */
    public void setWidth(float width) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setWidth(width);
    }

    /**
     * set GroundOverlay Transparency
     *
     * @param transparency float
     * @return void
     */
    public void setTransparency(float transparency) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        // The range is inclusive, so 0 and 1 are accepted, while values such as 1.5 or -0.1 throw
        // before the overlay is changed.
        if (transparency < 0 || transparency > 1) {
            mOverlay.getWidth();
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        mOverlay.setTransparency(transparency);
    }

    /**
     * set GroundOverlay ZIndex
     *
     * @param zIndex float
     * @return void
     */
    public void setZIndex(float zIndex) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setZIndex(zIndex);
    }

    /**
     * set GroundOverlay Visible
     *
     * @param visible boolean
     * @return void
     */
    public void setVisible(boolean visible) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setVisible(visible);
    }

    /**
     * set GroundOverlay Tag
     *
     * @param obj IObjectWrapper
     * @return void
     */
    public void setTag(IObjectWrapper obj) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        // The tag arrives inside an IObjectWrapper and is unwrapped before it is stored, which is
        // why getTag has to wrap it again to return it.
        mOverlay.setTag((Object) ObjectWrapper.unwrap(obj));
    }

    /**
     * set GroundOverlay Anchor
     *
     * @param anchorU float
     * @param anchorV float
     * @return void
     */
    public void setAnchor(float anchorU, float anchorV) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setAnchor(anchorU, anchorV);
    }

    /**
     * set GroundOverlay Clickable
     *
     * @param clickable boolean
     * @return void
     */
    public void setClickable(boolean clickable) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setClickable(clickable);
    }

    /**
     * set GroundOverlay Image
     *
     * @param image IObjectWrapper
     * @return void
     */
    public void setImage(IObjectWrapper image) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        // The wrapper is expected to hold a Bitmap. It is wrapped in a BitmapDescriptor2 because
        // the overlay's setImage takes a descriptor rather than a raw bitmap.
        Bitmap myBitmap = ObjectWrapper.unwrap(image);
        BitmapDescriptor2 bitmapDescriptor = new BitmapDescriptor2(myBitmap);
        mOverlay.setImage(bitmapDescriptor);
    }

    /**
     * set GroundOverlay Position
     *
     * @param position LatLng
     * @return void
     */
    public void setPosition(LatLng position) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        mOverlay.setPosition(CoordinateConverter.toMapLatLng(position));
    }

    /**
     * set GroundOverlay Bounds
     *
     * @param bounds LatLngBounds
     * @return void
     */
    public void setBounds(LatLngBounds bounds) {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return;
        }
        // The caller's bounds object is cached before conversion, so getBounds can still return it
        // later if the overlay reports no bounds.
        latLngBounds = bounds;
        mOverlay.setBounds(CoordinateConverter.toMapLatLngBounds(bounds));
    }

    /**
     * Get GroundOverlay Position
     *
     * @return LatLng
     */
    public LatLng getPosition() {
        com.huawei.map.mapapi.model.LatLng lat;
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            // NaN coordinates go through the same converter as a real position, so a missing
            // overlay still returns a model LatLng.
            lat = new com.huawei.map.mapapi.model.LatLng(Double.NaN, Double.NaN);
        } else {
            lat = mOverlay.getPosition();
        }
        return CoordinateConverter.toModelLatLng(lat);
    }

    /**
     * Get GroundOverlay Tag
     *
     * @return IObjectWrapper
     */
    public IObjectWrapper getTag() {
        Object tag;
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            // A missing overlay wraps an empty string, while an existing overlay with no tag wraps
            // null, so callers can tell the two cases apart.
            tag = "";
        } else {
            // Resetting first means a tag read by an earlier call is not returned once the
            // overlay's own tag has been cleared.
            mObjTag = null;
            if (mOverlay.getTag() != null) {
                mObjTag = mOverlay.getTag();
            }
            tag = mObjTag;
        }

        // Every branch returns a wrapper, never a bare null.
        return ObjectWrapper.wrap(tag);
    }

    /**
     * Get GroundOverlay Width
     *
     * @return float
     */
    public float getWidth() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        return mOverlay.getWidth();
    }

    /**
     * Get GroundOverlay Height
     *
     * @return float
     */
    public float getHeight() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        return mOverlay.getHeight();
    }

    /**
     * Get GroundOverlay AnchorY
     *
     * @return float
     */
    public float getAnchorY() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        return mOverlay.getAnchorY();
    }

    /**
     * Get GroundOverlay IdentityHash
     *
     * @return int
     */
    public int getIdentityHash() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return 0;
        }
        // The hash comes from the wrapped overlay rather than from this delegate, so delegates
        // around the same overlay give equal values.
        return mOverlay.hashCode();
    }

    /**
     * Get GroundOverlay Clickable
     *
     * @return boolean
     */
    public boolean isClickable() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return false;
        }
        return mOverlay.isClickable();
    }

    /**
     * Get GroundOverlay Visible
     *
     * @return boolean
     */
    public boolean isVisible() {
        if (mOverlay == null) {
            LogM.w(TAG, "overlay is null");
            return false;
        }
        return mOverlay.isVisible();
    }
}
