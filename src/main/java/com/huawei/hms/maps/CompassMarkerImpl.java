/*
 * Marker variant backed by a native compass marker with five icon slots. It is given a view and
 * container at construction. applyOptions then fills the marker fields, builds a JSON attribute
 * string and asks the controller to create the marker with one icon cache key per slot. Offset,
 * scale, sub-markers and per-slot icons go to dedicated compass calls on the controller, each
 * skipped when there is no controller. Many other marker operations do nothing, or return true
 * without acting.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Compass Marker Impl
 *
 */
public class CompassMarkerImpl extends MarkerImpl2 {
    /**
     * Set only in the constructor here and reported by isLive. It is true only when both a map
     * view and a container were supplied.
     */
    public boolean enabled;

    public CompassMarkerImpl(MapViewImpl map, MapViewContainer container) {
        // The view is stored even when null, but the controller, rotation flag and container are
        // read only once a view exists.
        mapView = map;
        if (map == null) {
            enabled = false;
            return;
        }
        rotationDisabled = map.isRotationDisabled();
        mapController = CoordinateConverter.getController(map);
        mapContainer = container;
        if (container == null) {
            enabled = false;
            return;
        }
        enabled = true;
    }

    private String buildAttrJson() {
        // Booleans and floats use Java's default string form, for example "visible":true and
        // "alpha":1.0, and a line separator follows the closing brace.
        return "{\"visible\":" + this.visible + ",\"longitude\":" + CoordinateConverter.getLongitude(this.position)
                + ",\"latitude\":" + CoordinateConverter.getLatitude(this.position) + ",\"altitude\":" + this.altitude
                + ",\"flat\":" + this.flat + ",\"vehicleLogo\":" + this.vehicleLogo + ",\"collision\":" + this.collision
                + ",\"alpha\":" + this.alpha + ",\"rotation\":" + this.rotation + ",\"zIndex\":" + this.zIndex
                + ",\"draggable\":" + this.draggable + ",\"anchorU\":" + this.anchorU + ",\"anchorV\":" + this.anchorV
                + ",\"icon3d\":" + this.icon3d + ",\"offsetX\":" + this.offsetX + ",\"offsetY\":" + this.offsetY + "}"
                + System.getProperty("line.separator");
    }

    public String resolveIcon(MarkerOptions opts, int iconIndex) {
        BitmapDescriptor2 icon = opts.getIcon();
        // Index 0 and any index outside 1 to 4 keep the main icon. For example, index 3 with icon3
        // unset falls back to the default marker.
        switch (iconIndex) {
            case 1:
                icon = opts.getIcon1();
                break;
            case 2:
                icon = opts.getIcon2();
                break;
            case 3:
                icon = opts.getIcon3();
                break;
            case 4:
                icon = opts.getIcon4();
                break;
            default:
        }
        if (icon == null) {
            icon = MapBitmaps.defaultMarker();
        }
        // The cached bitmap info is tried first, and the icon is decoded only on a miss. The cache
        // key is returned whether or not the decode produced valid info.
        BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(icon, this.mapController, 0);
        if (!bitmapInfo.valid) {
            bitmapInfo = BitmapUtil.decodeBoundsInfo(icon, this.mapController, 0);
        }
        return bitmapInfo.cacheKey;
    }

    public final boolean addCompassMarker(MarkerOptions opts) {
        // List position equals the slot index 0 to 4, matching the order in which resolveIcon
        // reads the options.
        List<String> icons = new ArrayList<>();
        icons.add(resolveIcon(opts, 0));
        icons.add(resolveIcon(opts, 1));
        icons.add(resolveIcon(opts, 2));
        icons.add(resolveIcon(opts, 3));
        icons.add(resolveIcon(opts, 4));
        String attrJSONString = buildAttrJson();
        this.markerId = this.mapController.addCompassMarkerWithAttr(attrJSONString, icons);
        // The controller returns 0 when no marker was created.
        return this.markerId != 0;
    }

    @Override
    public void setMarkerOffset(int offsetX, int offsetY) {
        MapController controller = this.mapController;
        if (controller == null) {
            return;
        }
        controller.setCompassMarkerOffset(this.markerId, offsetX, offsetY);
    }

    @Override
    public void removeSubMarkers() {
        MapController controller = this.mapController;
        if (controller == null) {
            return;
        }
        controller.removeAllCompassSubMarker(this.markerId);
    }

    @Override
    public String getSnippet() {
        return this.snippet;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void addSubMarker(int subMarkerId) {
        MapController controller = this.mapController;
        if (controller == null) {
            return;
        }
        controller.addSubMarkerToCompassMarker(this.markerId, subMarkerId);
    }

    @Override
    public int hashCodeRemote() {
        // The native marker id serves as the hash, so hashing follows the native identity.
        return this.markerId;
    }

    public boolean applyOptions(MarkerOptions opts) {
        // Needs both a controller and options; otherwise nothing is created and false is returned.
        if (this.mapController == null) {
            return false;
        }
        if (opts == null) {
            return false;
        }
        this.position = MarkerOptionsHelper.getOverlayPosition(opts);
        if (this.position == null) {
            // A missing position is placed at latitude 0, longitude 0 rather than failing.
            this.position = new LatLng(0.0d, 0.0d);
        }
        this.altitude = MarkerOptionsHelper.getOverlayAltitude(opts);
        this.visible = MarkerOptionsHelper.isDraggable(opts);
        // Anchors, alpha, rotation, icon3d and the clickable and draggable flags are fixed here
        // rather than taken from the options.
        this.anchorU = 0.5f;
        this.anchorV = 0.5f;
        this.zIndex = MarkerOptionsHelper.getZIndex(opts);
        this.clickable = false;
        this.flat = MarkerOptionsHelper.isCollision(opts);
        this.vehicleLogo = false;
        this.collision = MarkerOptionsHelper.isVehicleLogo(opts);
        this.alpha = 1.0f;
        this.icon3d = false;
        this.offsetX = MarkerOptionsHelper.getOffsetX(opts);
        this.offsetY = MarkerOptionsHelper.getOffsetY(opts);
        this.draggable = false;
        this.rotation = 0.0f;
        if (!addCompassMarker(opts)) {
            return false;
        }
        // Clickability is pushed only after the marker was created successfully.
        setClickable(this.clickable);
        return true;
    }

    @Override
    public boolean isLive() {
        return this.enabled;
    }

    @Override
    public void setScale(int type, float scaleX, float scaleY) {
        MapController controller = this.mapController;
        if (controller == null) {
            return;
        }
        controller.setCompassMarkerScale(this.markerId, type, scaleX, scaleY);
    }

    @Override
    public void setIconAt(int type, BitmapDescriptor2 icon) {
        // Nothing is sent once the marker is removed or when no controller exists. A null icon
        // uses the default marker.
        if ((!this.removed) && (this.mapController != null)) {
            if (icon == null) {
                icon = MapBitmaps.defaultMarker();
            }
            BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(icon, this.mapController, 0);
            if (!bitmapInfo.valid) {
                bitmapInfo = BitmapUtil.decodeBoundsInfo(icon, this.mapController, 0);
            }
            // An icon whose bitmap info is still invalid after decoding is skipped without error.
            // The controller's result is only logged.
            if (bitmapInfo.valid) {
                boolean overlayIcon = this.mapController.setOverlayIcon(this.markerId, 9, bitmapInfo.cacheKey, type);
                ApiLogger.log("setAsyncMakerData", overlayIcon);
            }
        }
    }

    @Override
    public void setIcon(BitmapDescriptor2 icon) {
    }

    @Override
    public void setAnimation(Animation animation) {
    }

    @Override
    public boolean setNaviLineLocation(NaviLineWrapper naviLine, int type) {
        return true;
    }

    @Override
    public boolean setLaneGuide(String laneGuideInfo, float alpha, long duration) {
        return true;
    }

    @Override
    public boolean isInfoWindowShown() {
        return true;
    }

    @Override
    public void setDraggable(boolean draggable) {
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) {
    }

    @Override
    public void setRotation(float rotation) {
    }

    @Override
    public boolean startAnimation() {
        return true;
    }

    @Override
    public boolean clearAnimation() {
        return true;
    }

    @Override
    public void setSnippet(String snippet) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void showInfoWindow() {
    }

    @Override
    public void hideInfoWindow() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
