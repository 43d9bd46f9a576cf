/*
 * Wraps one custom 3D building drawn by the native MapController, identified by the integer id
 * that the controller returns. The constructor takes the MapController from the MapViewImpl.
 * addBuilding then resolves the side and floor texture bitmaps to cache keys and serialises the
 * BuildingOptions and those keys into two JSON strings for the controller. remove unregisters the
 * building from the MapViewImpl before asking the controller to delete it. Equality and hashing
 * for overlays rely on buildingId alone.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BuildingImpl.
 */
public class BuildingImpl implements Building {
    /**
     * Owning map view; remove calls back into it so the map view can drop this building from its
     * own bookkeeping.
     */
    public MapViewImpl mapDelegate;

    public MapController mapController;

    /**
     * Id returned by addCustomBuildingWithOptions. It stays 0 until addBuilding succeeds, so every
     * instance that was never added shares the same id.
     */
    public int buildingId;

    /**
     * True only when both the map view and its controller were present at construction, or after a
     * successful addBuilding. addBuilding sets it false when the controller or the options are
     * missing.
     */
    public boolean valid;

    /**
     * Constructor of BuildingImpl.
     *
     * @param mapDelegate map delegate.
     */
    public BuildingImpl(MapViewImpl mapDelegate) {
        this.mapDelegate = mapDelegate;

        // With no map view there is no controller either, so the object stays unusable and
        // addBuilding will fail its null check.
        if (mapDelegate == null) {
            valid = false;
            return;
        }

        mapController = mapDelegate.getMapController();
        if (mapController == null) {
            valid = false;
            return;
        }

        valid = true;
    }

    @Override
    public int getOverlayId() {
        return buildingId;
    }

    /**
     * Both textures are optional. A missing texture contributes an empty key, while a texture that
     * can be neither found in the cache nor decoded aborts the whole add and returns false without
     * logging or touching valid.
     */
    public boolean addBuilding(BuildingOptions buildingOptions) {
        if (mapController == null || buildingOptions == null) {
            Logger.e("ICustomBuildingImpl", "MapController or options is null!");
            valid = false;
            return false;
        }

        BitmapDescriptor2 bitmapDescriptor = buildingOptions.getSideTexture();
        String sideKey = "";
        if (bitmapDescriptor != null) {
            // The cached lookup is tried first. decodeBoundsInfo is only the fallback, used when
            // the bitmap is not already known under a valid cache key.
            BitmapUtil.BitmapInfo bitmapSideInfo = BitmapUtil.getCachedBitmapInfo(bitmapDescriptor, mapController, 12);
            if (!bitmapSideInfo.valid) {
                bitmapSideInfo = BitmapUtil.decodeBoundsInfo(bitmapDescriptor, mapController, 12);
            }
            if (!bitmapSideInfo.valid) {
                return false;
            }
            sideKey = bitmapSideInfo.cacheKey;
        }

        // The same local is reused for the floor texture, and the resolution steps match the side
        // texture's exactly.
        bitmapDescriptor = buildingOptions.getFloorTexture();
        String floorKey = "";
        if (bitmapDescriptor != null) {
            BitmapUtil.BitmapInfo bitmapFloorInfo = BitmapUtil.getCachedBitmapInfo(bitmapDescriptor, mapController, 12);
            if (!bitmapFloorInfo.valid) {
                bitmapFloorInfo = BitmapUtil.decodeBoundsInfo(bitmapDescriptor, mapController, 12);
            }
            if (!bitmapFloorInfo.valid) {
                return false;
            }
            floorKey = bitmapFloorInfo.cacheKey;
        }

        String bitmapTexture = toTextureJson(sideKey, floorKey);
        String buildingOption = buildingToJson(buildingOptions);
        // The controller receives geometry and style in one string and texture keys in the other;
        // the returned id becomes the identity used by getId, hashCodeRemote and equalsOverlay.
        buildingId = mapController.addCustomBuildingWithOptions(buildingOption, bitmapTexture);
        valid = true;
        return true;
    }

    @Override
    public void remove() {
        if (mapController == null) {
            return;
        }
        // Unregistering happens before the native removal and regardless of its result; the result
        // is only logged, and valid is not changed here.
        if (mapDelegate != null) {
            mapDelegate.removeBuilding(this);
        }
        boolean success = mapController.removeCustomBuilding(buildingId);
        ApiLogger.logResult("remove", success);
    }

    @Override
    public boolean isLive() {
        return valid;
    }

    /**
     * Produces {"properties":{...},"geometry":[[lat,lng],...]}; for two points the geometry
     * becomes [[lat0,lng0],[lat1,lng1]]. Geometry is omitted entirely when the point list is
     * empty. On JSONException the partially filled object is still returned.
     */
    public final String buildingToJson(BuildingOptions buildingOptions) {
        JSONObject json = new JSONObject();
        try {
            JSONObject properties = new JSONObject();
            json.put("properties", properties);

            properties.put("floorHeight", buildingOptions.getFloorHeight());
            properties.put("totalHeight", buildingOptions.getTotalHeight());
            properties.put("floorHeightToBottom", buildingOptions.getFloorHeightToBottom());
            properties.put("floorColor", buildingOptions.getFloorColor());
            properties.put("sideFaceColor", buildingOptions.getSideFaceColor());
            properties.put("topFaceColor", buildingOptions.getTopFaceColor());
            properties.put("showLevel", buildingOptions.getShowLevel());
            properties.put("animationTime", buildingOptions.getAnimationTime());

            properties.put("sideTexHeight", buildingOptions.getSideTexHeight());
            properties.put("sideTexWidth", buildingOptions.getSideTexWidth());
            properties.put("sideVisible", buildingOptions.isSideVisible());
            properties.put("floorTexHeight", buildingOptions.getFloorTexHeight());
            properties.put("floorTexWidth", buildingOptions.getFloorTexWidth());
            properties.put("floorVisible", buildingOptions.isFloorVisible());

            List<LatLng> points = buildingOptions.getPoints();
            if (points.size() != 0) {
                JSONArray geometry = new JSONArray();
                json.put("geometry", geometry);
                for (int i = 0; i < points.size(); i++) {
                    JSONArray point = new JSONArray();
                    // Index i places each [latitude, longitude] pair in the same order as the
                    // option's point list.
                    geometry.put(i, point);
                    point.put(points.get(i).latitude);
                    point.put(points.get(i).longitude);
                }
            }
        } catch (JSONException e) {
            Logger.e("ICustomBuildingImpl", "building json strings of customPoi attributes with an exception!");
        }
        return (json.toString());
    }

    /**
     * Yields {"properties":{"sideTexKey":sideKey,"floorTexKey":floorKey}}, with an empty string
     * for whichever texture was absent.
     */
    public final String toTextureJson(String sideKey, String floorKey) {
        JSONObject json = new JSONObject();
        try {
            JSONObject properties = new JSONObject();
            json.put("properties", properties);

            properties.put("sideTexKey", sideKey);
            properties.put("floorTexKey", floorKey);
        } catch (JSONException e) {
            Logger.e("ICustomBuildingImpl", "building json strings of customPoi attributes with an exception!");
        }
        return (json.toString());
    }

    /**
     * Opaque user object stored by setUserData and returned by getTag; it is never sent to the
     * controller.
     */
    public Object tag;

    @Override
    public String getId() {
        // For example, id 7 gives "Building7".
        return "Building" + buildingId;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setUserData(Object userData) {
        tag = userData;
    }

    @Override
    public int hashCodeRemote() {
        return buildingId;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        // Two wrappers count as the same overlay whenever their ids match, even if they are
        // distinct objects.
        return overlay instanceof BuildingImpl && ((BuildingImpl) overlay).buildingId == buildingId;
    }
}
