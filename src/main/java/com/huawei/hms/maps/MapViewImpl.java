/*
 * Wraps a native MapController and implements the map control delegate on top of it. Most public
 * calls check that the controller is attached and forward to it. The class keeps Java-side state
 * such as map and navi style, zoom limits, language, lane-guide binding and location sources.
 * Overlays are created here, stored in per-kind registries keyed by overlay id, and returned to
 * callers. The constructor builds the gesture controller and UI settings; attachController must
 * run later to plug in the controller, create registries and register tile request listeners, and
 * release tears all of that down. GPS and network LocationSources feed fixes through two listener
 * objects into the controller's current location, while hasAnyListener decides whether a tap needs
 * a native feature pick.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.DownloadOptions;
import com.huawei.map.mapapi.model.DumpOptions;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.maplayer.LayerCache;
import com.huawei.map.maplayer.LayerOption;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapViewImpl implements MapControlDelegate {
    /**
     * Static, so one monitor object is shared by every MapViewImpl instance and by any code that
     * locks on it.
     */
    public static final Object LOCK = new Object();
    /**
     * Start-up options read by applyInitialCamera for padding and the first camera. setMapOptions
     * must run before attachController, since attachController triggers that camera step.
     */
    private MapOptions2 mapOptions;
    /**
     * Created empty by the constructor and returned as the same instance by getOverlayList.
     */
    private List overlayList;
    /**
     * Registries of live overlays keyed by overlay id, one per overlay kind. Each stays null until
     * its init method or first add call builds it, so the matching getter can return null before
     * attachController.
     */
    private OverlayManager markers;
    private OverlayManager polylines;
    private OverlayManager polygons;
    private OverlayManager circles;
    private OverlayManager circleArcs;
    private OverlayManager customPois;
    private OverlayManager buildings;
    private OverlayManager groundOverlays;
    /**
     * Once created, this is a ConcurrentHashMap of TileOverlayDelegate2 values keyed by overlay
     * id; clear calls remove on each value before emptying it.
     */
    private Map tileOverlays;
    /**
     * Heat maps keyed by the caller's string id, which addHeatMap requires to be unique.
     */
    private Map heatMaps;
    private OverlayManager naviLines;
    private OverlayManager naviArrows;
    private OverlayManager laneGuides;
    private OverlayManager compassMarkers;
    private UiSettingsImpl uiSettings;
    /**
     * Native-side controller that does the real work. It is null before attachController and after
     * release, which is why nearly every method tests it first; isDestroyed reports exactly that.
     */
    private MapController mController;
    /**
     * Custom chart layers keyed by their MapLayerOptions id, created on the first addCustomLayer
     * call.
     */
    private Map mapLayers;
    /**
     * Gesture dispatcher also handed to UiSettingsImpl. releaseGestures nulls it, and
     * setupGestureController builds a new one bound to the controller.
     */
    private GestureController mGestureController;
    /**
     * Tap filter given to every GestureController built here; it decides whether a tap is consumed
     * and whether a feature pick is requested.
     */
    private PointTouchFilter mTouchFilter;
    /**
     * The listener fields below are plain holders: setters store them and getters hand them out.
     * hasAnyListener checks most of them to decide whether a tap needs a native pick.
     */
    private HWMap.GestureListener gestureListener;
    private HWMap.CameraListener cameraListener;
    private HWMap.MapMarkerListener mapMarkerListener;
    private HWMap.MapTouchListener mapTouchListener;
    private HWMap.DataListener dataListener;
    private HWMap.OnMyLocationChangeListener myLocationChangeListener;
    private HWMap.MapEventsListener mapEventListener;
    private MapDelegate.PoiClickListener poiClickListener;
    private HWMap.BuildingListener buildingListener;
    private HWMap.FlyListener flyListener;
    private HWMap.AnimationListener animationListener;
    private HWMap.NaviListener naviListener;
    private HWMap.TrafficListener trafficListener;
    private MapDelegate.TrafficPoiClickListener trafficPoiClickListener;
    private MapDelegate.MarkerClickListener markerClickListener;
    private MapDelegate.MarkerDragListener markerDragListener;
    private HWMap.RotateListener rotateListener;
    /**
     * Collection of MapLayer objects added through addLayer. It is created lazily, and
     * hasAnyListener also asks it whether any layer has a listener.
     */
    private LayerCache layerCache;
    private MapDelegate.MarkerInfoWindowClickListener markerInfoWindowClickListener;
    private HWMap.IndoorListener indoorListener;
    private HWMap.UrlRequestListener urlRequestListener;
    private HWMap.OnTrafficDataListener trafficDataListener;
    /**
     * Storage for offline tile data, created once by setupDataSource as an OfflineTileDatabase and
     * registered with the controller as its database-change listener.
     */
    private MapViewImpl.MapDataSource dataSource;
    private HWMap.UrlCancelListener urlCancelListener;
    private HWMap.VmpChangedRequestListener vmpChangedListener;
    /**
     * Host view that supplies the context, the camera, scale and logo decoration views, and the
     * my-location button state.
     */
    private MapViewContainer mapViewContainer;
    /**
     * Built in attachController, so getMyLocationStyle returns null and setMyLocationStyle does
     * nothing before that.
     */
    private MyLocationStyleImpl myLocationStyleImpl;
    /**
     * Copies of the last accepted fixes. The listeners compare new fixes against them to skip
     * repeats, getMyLocation returns them, and disableLocation resets both to null.
     */
    private Location gpsLocation;
    private Location networkLocation;
    /**
     * Location providers; while my-location is on, they are activated with gpsListener and
     * networkListener respectively.
     */
    private LocationSource gpsSource;
    private LocationSource networkSource;
    /**
     * Last requested map type: 1 by default and reset to 1 by releaseGestures. setMapType only
     * accepts 0 to 8.
     */
    private int mapType;
    /**
     * Set by setMapType when a controller was present to switch the type.
     */
    private boolean mapTypeChanged;
    /**
     * Becomes true after switchNormalMapStyle succeeds; from then on applyMapStyle stops pushing
     * mapStyle. naviStyleLocked plays the same role for switchNaviStyle and applyNaviStyle.
     */
    private boolean mapStyleLocked;
    private boolean naviStyleLocked;
    private int naviType;
    private int mapStyle;
    /**
     * Set by loadRawResourceStyle; once true, addStyleFiles ignores later file lists.
     */
    private boolean rawStyleLoaded;
    private boolean buildingsEnabled;
    private boolean laneEnabled;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    /**
     * True after setLocationSource, unless it was given null while my-location was off. While
     * true, network fixes are ignored and getMyLocation prefers the GPS fix.
     */
    private boolean gpsActive;
    private TileOverlayController tileOverlayController;
    private String language;
    private String viewType;
    /**
     * Level last accepted by setLaneEnabled, read back through getLaneGuideLevel.
     */
    private int laneGuideLevel;
    /**
     * Binding state for animateBindLaneGuide: whether the next animation is the first for the
     * bound lane guide, that lane guide's id, and the last target animated to, which is used to
     * skip repeated requests.
     */
    private boolean bindIdChanged;
    private String bindId;
    private LatLng lastBindPosition;
    /**
     * Java-side zoom limits, defaulting to 2 and 20 and pushed to the controller by the min and
     * max preference setters.
     */
    private float maxZoom;
    private float minZoom;
    /**
     * Chosen in attachController. In lite mode only tap and long-press responders are registered,
     * traffic switching is skipped and camera animations become instant moves.
     */
    private boolean liteMode;
    private boolean longPressEnabled;
    /**
     * Public flag raised by onOptionsApplied.
     */
    public boolean isReady;
    /**
     * Cleared by setMapClickable(false), which makes the touch filter reject taps.
     */
    private boolean mapClickable = true;

    /**
     * GPS fix handler. It acts only on a non-null fix while my-location is on and the fix differs
     * from the stored GPS copy according to FloatUtils.isSameLocation. The stored copy only
     * advances while gpsActive is true, but the change listener and the controller are updated
     * either way.
     */
    private final LocationSource.LocationListener gpsListener = new LocationSource.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && MapViewImpl.this.myLocationEnabled && !FloatUtils.isSameLocation(MapViewImpl.this.gpsLocation, location)) {
                if (MapViewImpl.this.gpsActive) {
                    // Stores a copy made by the Location copy constructor, so later changes to the
                    // source's object do not alter the stored fix.
                    MapViewImpl.this.gpsLocation = new Location(location);
                }

                if (MapViewImpl.this.myLocationChangeListener != null) {
                    MapViewImpl.this.myLocationChangeListener.onMyLocationChange(location);
                }

                if (MapViewImpl.this.mController == null) {
                    // Reached when a fix arrives before attachController or after release; the
                    // change listener above has still been told.
                    Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
                } else {
                    // Turns location status back on, because enableLocation and setLocationSource
                    // switch it off while no fix is known. The fix is then passed as longitude,
                    // latitude, altitude, accuracy and bearing.
                    MapViewImpl.this.mController.setStatus(true, true);
                    MapViewImpl.this.mController.setCurrentLocation(location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(), location.getBearing());
                }
            }

        }
    };
    /**
     * Network fix handler with the same checks as gpsListener plus one more: it ignores every fix
     * while gpsActive is true, so network positions only show when no GPS source is in use. Unlike
     * the GPS path, it always refreshes its stored copy.
     */
    private final LocationSource.LocationListener networkListener = new LocationSource.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && MapViewImpl.this.myLocationEnabled && !FloatUtils.isSameLocation(MapViewImpl.this.networkLocation, location) && !MapViewImpl.this.gpsActive) {
                MapViewImpl.this.networkLocation = new Location(location);
                if (MapViewImpl.this.myLocationChangeListener != null) {
                    MapViewImpl.this.myLocationChangeListener.onMyLocationChange(location);
                }

                if (MapViewImpl.this.mController == null) {
                    Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
                } else {
                    MapViewImpl.this.mController.setStatus(true, true);
                    MapViewImpl.this.mController.setCurrentLocation(location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(), location.getBearing());
                }
            }

        }
    };
    /**
     * Registered as the controller's sphere status listener. On each change it recomputes the view
     * point and resets the padding to zero, and redraws the UI settings only when setPadding
     * reports a change.
     */
    private final UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onUpdate() {
            if (MapViewImpl.this.mController != null) {
                // The argument is half the surface width, e.g. 540 for a 1080-pixel-wide map;
                // setViewPoint substitutes the same value itself in sphere mode.
                MapViewImpl.this.setViewPoint(MapViewImpl.this.mController.getWidth() / 2);
                if (MapViewImpl.this.mController.setPadding(0, 0, 0, 0) && MapViewImpl.this.uiSettings != null) {
                    MapViewImpl.this.uiSettings.requestRedraw();
                }
            }

        }
    };

    /**
     * Sets defaults before any controller exists: map type 1, zoom range 2 to 20, language "en",
     * view type "CN" and buildings on. The gesture controller is built from the touch filter alone
     * and gets the controller later, in attachController.
     */
    public MapViewImpl(MapViewContainer mapViewContainer) {
        this.mapType = 1;
        this.mapTypeChanged = false;
        this.mapStyleLocked = false;
        this.naviStyleLocked = false;
        this.naviType = 0;
        this.mapStyle = 0;
        this.rawStyleLoaded = false;
        this.buildingsEnabled = true;
        this.laneEnabled = false;
        this.indoorEnabled = false;
        this.myLocationEnabled = false;
        this.liteMode = false;
        this.tileOverlayController = null;
        this.language = "en";
        this.viewType = "CN";
        this.bindIdChanged = true;
        this.bindId = "";
        this.lastBindPosition = null;
        this.maxZoom = 20.0F;
        this.minZoom = 2.0F;
        this.overlayList = new LinkedList();
        // Returns false, leaving the tap unconsumed, when there is no controller or the map is not
        // clickable. Otherwise the tap is consumed, and a native pick at (x, y) is requested only
        // when hasAnyListener finds someone to receive the result.
        this.mTouchFilter = new PointTouchFilter() {
            @Override
            public boolean onTouchPoint(float x, float y) {
                if (MapViewImpl.this.mController == null || !MapViewImpl.this.mapClickable) {
                    return false;
                } else {
                    if (MapViewImpl.this.hasAnyListener()) {
                        MapViewImpl.this.mController.pickFeature(x, y);
                    }

                    return true;
                }
            }
        };
        this.mGestureController = new GestureController(this.mTouchFilter);
        this.mapViewContainer = mapViewContainer;
        this.uiSettings = new UiSettingsImpl(this.mGestureController, mapViewContainer);
    }

    /**
     * Returns null before attachController and after release.
     */
    public MapController getMapController() {
        return this.mController;
    }

    /**
     * Creates the data source at most once, then registers it with the controller if one is
     * attached; called before attach, it only creates the object. The database, hybrid database
     * and offline map switches call this before enabling, so the controller has a listener in
     * place.
     */
    public void setupDataSource() {
        if (this.dataSource == null) {
            this.dataSource = new OfflineTileDatabase();
        }

        if (this.mController != null) {
            this.mController.setDataBaseChangedListener(this.dataSource);
        }

    }

    /**
     * Releases the gesture controller and drops it, so setupGestureController will build a fresh
     * one; the map type also returns to its default of 1.
     */
    public final void releaseGestures() {
        if (this.mGestureController != null) {
            this.mGestureController.release();
            this.mGestureController = null;
        }

        this.mapType = 1;
    }

    /**
     * Nulls each stored listener named below, so their getters return null afterward; release
     * calls this before dropping the controller.
     */
    public final void clearListeners() {
        this.gestureListener = null;
        this.cameraListener = null;
        this.mapMarkerListener = null;
        this.mapTouchListener = null;
        this.dataListener = null;
        this.poiClickListener = null;
        this.trafficPoiClickListener = null;
        this.myLocationChangeListener = null;
        this.indoorListener = null;
        this.buildingListener = null;
        this.flyListener = null;
        this.naviListener = null;
        this.trafficListener = null;
        this.mapEventListener = null;
        this.markerClickListener = null;
        this.markerDragListener = null;
        this.markerInfoWindowClickListener = null;
        this.urlRequestListener = null;
        this.vmpChangedListener = null;
    }

    /**
     * Does nothing without an attached controller. The initial camera is applied first, then the
     * pick, tap, long-press and sphere-status handlers are set. In lite mode the touch,
     * double-tap, pan, scale, rotate, shove, multi-pointer tap and marker-drag responders are left
     * unregistered.
     */
    public final void registerCoreListeners() {
        if (this.mController != null) {
            this.applyInitialCamera();
            // A new MapPickHandler is created on each call and given this view and the lite flag.
            this.mController.setFeaturePickListener(new MapPickHandler(this, this.liteMode));
            this.mController.setTapResponder(this.mGestureController);
            this.mController.setLongPressResponder(this.mGestureController);
            this.mController.setSphereStatusChangeListener(this.updateListener);
            if (this.liteMode) {
                Logger.info("IMap", "setCoreListener: liteMode enable.");
            } else {
                this.mController.setTouchResponder();
                this.mController.setDoubleTapResponder();
                this.mController.setPanResponder(this.mGestureController);
                this.mController.setScaleResponder(this.mGestureController);
                this.mController.setRotateResponder();
                this.mController.setShoveResponder();
                this.mController.setMultPointerTapResponder();
                this.mController.setMarkerDragListener(new MarkerDragHelper(this));
            }
        }
    }

    /**
     * After disposal, the next getTileOverlayController call creates and registers a new
     * controller.
     */
    public final void disposeTileOverlayController() {
        if (this.tileOverlayController != null) {
            this.tileOverlayController.dispose();
            this.tileOverlayController = null;
        }

    }

    /**
     * setStatus(false, false) is the off state; enableLocation and both location listeners use
     * setStatus(true, true) to turn it back on.
     */
    public final void disableStatus() {
        if (this.mController != null) {
            this.mController.setStatus(false, false);
        }

    }

    /**
     * Uses mController without a check; setMyLocationEnabled only calls this once the controller
     * exists. A style is installed when none exists or the current one has no icon, then status
     * and the my-location button are switched on and the network source is activated before the
     * GPS source.
     */
    public final void enableLocation() {
        MyLocationStyle locationStyle = this.getMyLocationStyle();
        if (locationStyle == null) {
            locationStyle = new MyLocationStyle();
            this.setMyLocationStyle(locationStyle);
        } else if (locationStyle.getIcon() == null) {
            this.setMyLocationStyle(locationStyle);
        }

        this.mController.setStatus(true, true);
        this.uiSettings.setMyLocationButtonEnabled(true);
        if (this.networkSource != null) {
            this.networkSource.activate(this.networkListener);
        }

        if (this.gpsSource != null) {
            this.gpsSource.activate(this.gpsListener);
        }

        // With no fix yet from either source, status is switched off again, so nothing is drawn
        // until a listener receives a fix and turns it back on.
        if (this.gpsLocation == null && this.networkLocation == null) {
            this.disableStatus();
        }

    }

    /**
     * Turns status off, clears the button state, deactivates both sources and forgets both fixes,
     * so the next enable starts with status off until a fresh fix arrives.
     */
    public final void disableLocation() {
        this.disableStatus();
        this.uiSettings.setMyLocationButtonEnabled(false);
        if (this.networkSource != null) {
            this.networkSource.deactivate();
        }

        if (this.gpsSource != null) {
            this.gpsSource.deactivate();
        }

        this.gpsLocation = null;
        this.networkLocation = null;
    }

    /**
     * Used by release: it stops both sources and clears the my-location flag but, unlike
     * disableLocation, keeps the stored fixes and leaves the button state alone.
     */
    public final void deactivateLocationSources() {
        if (this.networkSource != null) {
            this.networkSource.deactivate();
        }

        if (this.gpsSource != null) {
            this.gpsSource.deactivate();
        }

        this.myLocationEnabled = false;
    }

    /**
     * True when any of the listed listener fields is set; otherwise the result depends on whether
     * the layer cache holds a layer with a listener. Example: with only a map click listener set,
     * true is returned; with nothing set and no layer cache, false. The touch filter uses this to
     * skip picks that no one would receive.
     */
    public final boolean hasAnyListener() {
        if (this.mapMarkerListener == null && this.cameraListener == null && this.mapTouchListener == null && this.rotateListener == null && this.flyListener == null && this.poiClickListener == null && this.dataListener == null && this.trafficPoiClickListener == null && this.buildingListener == null && this.trafficListener == null && this.naviListener == null && this.indoorListener == null && this.mapClickListener == null && this.markerTapListener == null && this.polylineClickListener == null && this.polygonClickListener == null && this.circleClickListener == null && this.myLocationClickListener == null) {
            return this.layerCache != null && this.layerCache.hasListener();
        } else {
            return true;
        }
    }

    /**
     * Lite mode forces long press off whatever is asked. mController is used without a check, so
     * this must only run after attachController.
     */
    public void setLongPressEnabled(boolean enabled) {
        if (enabled && !this.liteMode) {
            this.longPressEnabled = true;
            this.mController.setLongPressResponder(this.mGestureController);
        } else {
            this.longPressEnabled = false;
            this.mController.setLongPressResponder(null);
        }

    }

    public void setDeveloper(boolean developer) {
        if (this.mController != null) {
            this.mController.setDeveloper(developer);
        }

    }

    /**
     * A null update, or one MapMathUtil cannot turn into a CameraUpdateDelegate, is invalid; the
     * camera methods check this before applying anything.
     */
    public static boolean isValidUpdate(com.huawei.map.mapapi.CameraUpdate update) {
        return update != null && toUpdateDelegate(update) != null;
    }

    /**
     * Each call converts anew, so callers that check and then apply convert twice.
     */
    public static CameraUpdateDelegate toUpdateDelegate(com.huawei.map.mapapi.CameraUpdate update) {
        return MapMathUtil.toCameraUpdateImpl(update);
    }

    /**
     * Derives zoom, tilt and bearing from the eye position looking at the target.
     */
    public final CameraPosition toCameraPosition(CameraState cameraState) {
        // A null state yields a null position. mController is used later without a check.
        if (cameraState == null) {
            return null;
        }
        LatLng eyePosition = cameraState.eyePosition;
        float eyeAltitude = cameraState.eyeAltitude;
        LatLng target = cameraState.target;
        Vector3 upVector = cameraState.upVector;
        // Both eye and target are projected with Projection.toPlane; the eye keeps its altitude as
        // z and the target sits at altitude 0, so toTarget is the eye-to-target vector.
        Vector2D eyeMercator = Projection.toPlane(eyePosition.longitude, eyePosition.latitude);
        Vector3 eye = new Vector3(eyeMercator.x, eyeMercator.y, eyeAltitude);
        Vector2D targetMercator = Projection.toPlane(target.longitude, target.latitude);
        double targetAltitude = 0.0F;
        Vector3 toTarget = new Vector3(targetMercator.x, targetMercator.y, targetAltitude).subtract(eye);
        Vector3 zAxis = new Vector3(0.0, 0.0, 1.0);
        Vector3 toEye = new Vector3(-toTarget.x, -toTarget.y, -toTarget.z);
        // After normalising, the dot product with the vertical axis is the cosine of the tilt.
        // Looking straight down gives toEye (0, 0, 1), dot 1 and tilt 0 degrees; an eye level with
        // the target gives dot 0 and tilt 90.
        toEye.normalize();
        double tilt = (float) Math.toDegrees(Math.acos(toEye.dot(zAxis)));
        Vector2D direction = new Vector2D(toEye.x, toEye.y);
        // Looking straight down leaves no horizontal component to take a bearing from. The up
        // vector's horizontal part is used instead, and if that is also zero, a fixed (0, 1)
        // direction.
        if (direction.length() == 0.0) {
            direction = new Vector2D(upVector.x, upVector.y);
        }
        if (direction.length() == 0.0) {
            direction = new Vector2D(0.0, 1.0);
        }
        // Bearing is the angle between the horizontal direction and the south vector (0, -1). acos
        // gives 0 to 180 degrees, and the cross product's sign decides whether to keep that angle
        // or use 360 minus it. Example: direction (0, 1) gives dot -1, angle 180 and cross 0, so
        // the bearing is 360 - 180 = 180; direction (0, -1) gives angle 0 and bearing 360.
        Vector2D south = new Vector2D(0.0, -1.0);
        double cross = south.cross(direction);
        double angle = Math.toDegrees(Math.acos(direction.dot(south) / direction.length()));
        double bearing = !(cross > 0.0) ? 360.0 - angle : angle;
        // Zoom comes from the controller's distance-to-zoom mapping, using the straight-line
        // eye-to-target distance; adding targetAltitude changes nothing while it is 0.
        float zoom = (float) this.mController.getZoomByDistanceToCenter(toTarget.length() + targetAltitude);
        // The target is passed through unchanged; only zoom, tilt and bearing are derived.
        return new CameraPosition(target, zoom, (float) tilt, (float) bearing);
    }

    /**
     * Each overload forwards to a different CameraUpdateDelegate method, with this view as the
     * map. This one and the next differ only in the type of the last parameter: an int last
     * argument selects the navi-line form and a float selects the lane-guide form.
     */
    public final void applyUpdate(CameraUpdateDelegate updateDelegate, int duration, int markerId, int laneGuideId, float factor) {
        updateDelegate.updateMapPosition(this, duration, markerId, laneGuideId, factor);
    }

    public final void applyUpdate(CameraUpdateDelegate updateDelegate, int duration, int markerId, int naviLineId, int mode) {
        updateDelegate.updateMapFull(this, duration, markerId, naviLineId, mode);
    }

    /**
     * Form used by animateBindLaneGuide to animate along the list of positions the controller
     * computed.
     */
    public final void applyUpdate(CameraUpdateDelegate updateDelegate, int duration, int markerId, List positions) {
        updateDelegate.updateMapWithList(this, duration, markerId, positions);
    }

    /**
     * Eased move, used by flyCamera when a duration is given.
     */
    public final void applyUpdateAt(CameraUpdateDelegate updateDelegate, int duration) {
        updateDelegate.attachMapEaseTo(this, duration);
    }

    /**
     * Instant move, used by moveCamera.
     */
    public final void applyUpdate(CameraUpdateDelegate updateDelegate) {
        updateDelegate.attachMap(this);
    }

    /**
     * Timed animation used by animateCamera; the next overload also passes a marker id.
     */
    public final void applyUpdate(CameraUpdateDelegate updateDelegate, int duration) {
        updateDelegate.updateMap(this, duration);
    }

    public final void applyUpdate(CameraUpdateDelegate updateDelegate, int duration, int markerId) {
        updateDelegate.updateMapEased(this, duration, markerId);
    }

    /**
     * Re-applies the cached map style only until switchNormalMapStyle has locked it;
     * applyNaviStyle below does the same for the navi style.
     */
    public void applyMapStyle() {
        if (this.mController != null && !this.mapStyleLocked) {
            this.mController.switchMapStyle(this.mapStyle);
        }

    }

    public void applyNaviStyle() {
        if (this.mController != null && !this.naviStyleLocked) {
            this.mController.switchNaviStyle(this.naviType);
        }

    }

    /**
     * Needs an attached controller. The URL request listener is re-registered first. With options
     * present, padding is applied and the first move uses, in order of preference, the options'
     * camera, their center, or the default of latitude and longitude 0 at zoom 3. A stored
     * CameraState then overrides that move.
     */
    public final void applyInitialCamera() {
        com.huawei.map.mapapi.CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(0.0D, 0.0D), 3.0F);
        if (this.urlRequestListener != null) {
            this.mController.setUrlRequestListener(this.urlRequestListener);
        }
        if (this.mapOptions != null) {
            this.mController.setPadding(this.mapOptions.getPaddingLeft(), this.mapOptions.getPaddingTop(), this.mapOptions.getPaddingRight(), this.mapOptions.getPaddingBottom());
            // Example: options with no camera but a center move through newLatLng to that center;
            // options with neither use the default zoom-3 update.
            this.moveCamera(this.mapOptions.getCamera() != null ? CameraUpdateFactory.newCameraPosition(this.mapOptions.getCamera()) : this.mapOptions.getCenter() != null ? CameraUpdateFactory.newLatLng(this.mapOptions.getCenter()) : cameraUpdate);
            if (this.mapOptions.getCameraState() != null) {
                this.moveCamera(this.mapOptions.getCameraState());
            }
        } else {
            this.moveCamera(cameraUpdate);
        }
    }

    /**
     * Unlike the other init methods, initCircleArcs and initCircles build a new registry on every
     * call, replacing any earlier one along with the entries it held.
     */
    public final void initCircleArcs() {
        this.circleArcs = new OverlayManager();
    }

    public final void initCircles() {
        this.circles = new OverlayManager();
    }

    public final void initCompassMarkers() {
        if (this.compassMarkers == null) {
            this.compassMarkers = new OverlayManager();
        }
    }

    public final void initBuildings() {
        if (this.buildings == null) {
            this.buildings = new OverlayManager();
        }
    }

    public final void initCustomPois() {
        if (this.customPois == null) {
            this.customPois = new OverlayManager();
        }
    }

    public final void initGroundOverlays() {
        if (this.groundOverlays == null) {
            this.groundOverlays = new OverlayManager();
        }
    }

    /**
     * Creates the map once but empties it on every call, so calling it again drops every
     * registered heat map from the registry.
     */
    public final void initHeatMaps() {
        if (this.heatMaps == null) {
            this.heatMaps = new HashMap();
        }
        this.heatMaps.clear();
    }

    public final void initLaneGuides() {
        if (this.laneGuides == null) {
            this.laneGuides = new OverlayManager();
        }
    }

    /**
     * Rebuilds the gesture controller if releaseGestures dropped it, re-applies the saved gesture
     * listener, then registers the core listeners, which also applies the initial camera.
     */
    public final void setupGestureController() {
        if (this.mGestureController == null) {
            this.mGestureController = new GestureController(this.mController, this.mTouchFilter);
        }
        this.mGestureController.setGestureListener(this.gestureListener);
        this.registerCoreListeners();
    }

    public final void initMarkers() {
        if (this.markers == null) {
            this.markers = new OverlayManager();
        }
    }

    public final void initNaviArrows() {
        if (this.naviArrows == null) {
            this.naviArrows = new OverlayManager();
        }
    }

    public final void initNaviLines() {
        if (this.naviLines == null) {
            this.naviLines = new OverlayManager();
        }
    }

    public final void initPolygons() {
        if (this.polygons == null) {
            this.polygons = new OverlayManager();
        }
    }

    public final void initPolylines() {
        if (this.polylines == null) {
            this.polylines = new OverlayManager();
        }
    }

    /**
     * A concurrent map, unlike the other registries.
     */
    public final void initTileOverlays() {
        if (this.tileOverlays == null) {
            this.tileOverlays = new ConcurrentHashMap();
        }
    }

    /**
     * Created on first use and registered with the controller as its tile overlay listener. Every
     * call, including the first, updates it with the current camera position before returning it.
     * Needs an attached controller.
     */
    public final TileOverlayController getTileOverlayController() {
        if (this.tileOverlayController == null) {
            TileOverlayController controller = this.tileOverlayController = new TileOverlayController(this);
            this.mController.addTileOverlayListener(controller);
        }
        this.tileOverlayController.update(this.getCameraPosition());
        return this.tileOverlayController;
    }

    /**
     * The marker is returned whether or not it is valid. Only a valid one is stored under its
     * overlay id and given the current info-window, click and drag listeners, so the listener
     * setters below never reach invalid markers.
     */
    @Override
    public MarkerDelegate addMarker(MarkerOptions2 markerOptions) {
        if (this.markers == null) {
            this.initMarkers();
        }

        MarkerImpl marker = new MarkerImpl(this, this.mapViewContainer);
        marker.applyOptions(markerOptions);
        if (marker.isValid()) {
            this.markers.put(marker.getOverlayId(), marker);
            marker.setMarkerInfoWindowClickListener(this.markerInfoWindowClickListener);
            marker.setMarkerClickListener(this.markerClickListener);
            marker.setMarkerDragListener(this.markerDragListener);
        }

        return marker;
    }

    @Override
    public OverlayMarkerDelegate addOverlayMarker(OverlayMarkerOptions overlayMarkerOptions) {
        // Overlay markers are built and returned without being stored in any registry here.
        return new OverlayMarkerImpl(this, overlayMarkerOptions);
    }

    /**
     * As with most add methods, the object is returned even when drawing fails; only a successful
     * addPoi puts it in the registry, and a failure is just logged.
     */
    @Override
    public CustomPoi addCustomPoi(CustomPoiOptions customPoiOptions) {
        if (this.customPois == null) {
            this.initCustomPois();
        }

        CustomPoiImpl customPoi = new CustomPoiImpl(this);
        if (customPoi.addPoi(customPoiOptions)) {
            this.customPois.put(customPoi.getOverlayId(), customPoi);
            return customPoi;
        } else {
            Logger.error("IMap", "cannot draw custompoi !");
            return customPoi;
        }
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        if (this.groundOverlays == null) {
            this.initGroundOverlays();
        }

        // Ground overlays, navi arrows and navi lines use isLive rather than isValid as their
        // success test.
        AbstractGroundOverlay groundOverlay = new GroundOverlayImpl(this, groundOverlayOptions);
        if (groundOverlay.isLive()) {
            this.groundOverlays.put(groundOverlay.getOverlayId(), groundOverlay);
            return groundOverlay;
        } else {
            Logger.error("IMap", "cannot draw groundOverlay!");
            return groundOverlay;
        }
    }

    @Override
    public PolylineDelegate addNaviArrow(NavigateArrowOptions navigateArrowOptions) {
        if (this.naviArrows == null) {
            this.initNaviArrows();
        }

        NavigateArrowImplBase naviArrow = new NavigateArrowImpl(this, navigateArrowOptions);
        if (naviArrow.isLive()) {
            this.naviArrows.put(naviArrow.getOverlayId(), naviArrow);
            return naviArrow;
        } else {
            Logger.error("IMap", "cannot draw NaviArrow !");
            return naviArrow;
        }
    }

    @Override
    public int getNaviType() {
        return this.naviType;
    }

    /**
     * Returns null for null options, for an id already present, or when the layer fails to add;
     * only a successful layer is stored. Example: adding two layers with the same id returns null
     * for the second and leaves the first in place.
     */
    @Override
    public MarkerOverlay addCustomLayer(MapLayerOptions mapLayerOptions, String layerData) {
        if (mapLayerOptions == null) {
            return null;
        } else {
            if (this.mapLayers == null) {
                this.mapLayers = new HashMap();
            }

            if (this.mapLayers.containsKey(mapLayerOptions.id)) {
                Log.e("IMap", "addCustomLayer: map already exxist" + mapLayerOptions.id);
                return null;
            } else {
                MarkerOverlay layerImpl = new ChartLayer(this);
                if (!layerImpl.addOverlay(mapLayerOptions, layerData)) {
                    return null;
                } else {
                    this.mapLayers.put(mapLayerOptions.id, layerImpl);
                    return layerImpl;
                }
            }
        }
    }

    /**
     * Returns null for a repeated id; otherwise the heat map is created and stored without any
     * further check of its options.
     */
    @Override
    public HeatMapDelegate addHeatMap(String id, HeatMapOptions heatMapOptions) {
        if (this.heatMaps == null) {
            this.initHeatMaps();
        }

        if (this.heatMaps.containsKey(id)) {
            Log.e("IMap", "addHeatMap: map already exxist" + id);
            return null;
        } else {
            HeatMapImpl heatMap = new HeatMapImpl(this, id, heatMapOptions);
            this.heatMaps.put(id, heatMap);
            return heatMap;
        }
    }

    /**
     * Returns null when the layer fails to initialise. A successful one goes into the lazily
     * created layer cache, which hasAnyListener also consults.
     */
    @Override
    public MapLayer addLayer(LayerOption layerOption) {
        MapLayer mapLayer = new MapLayer(this);
        if (mapLayer.initialize(layerOption)) {
            if (this.layerCache == null) {
                this.layerCache = new LayerCache();
            }

            this.layerCache.add(mapLayer);
            return mapLayer;
        } else {
            return null;
        }
    }

    @Override
    public MapOverlay addBuilding(BuildingOptions buildingOptions) {
        if (this.buildings == null) {
            this.initBuildings();
        }

        BuildingImpl building = new BuildingImpl(this);
        if (building.addBuilding(buildingOptions)) {
            this.buildings.put(building.getOverlayId(), building);
            return building;
        } else {
            Logger.error("IMap", "cannot draw custompoi !");
            return building;
        }
    }

    /**
     * A new Polyline wrapper is created around the implementation on every add, whether or not it
     * was drawn.
     */
    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        if (this.polylines == null) {
            this.initPolylines();
        }

        PolylineImpl polyline = new PolylineImpl(this, polylineOptions);
        if (polyline.isValid()) {
            this.polylines.put(polyline.getOverlayId(), polyline);
            return new Polyline(polyline);
        } else {
            Logger.error("IMap", "cannot draw polyline !");
            return new Polyline(polyline);
        }
    }

    /**
     * Unlike the other add methods, this one stores the lane guide even when it is invalid; the
     * failure is only logged at debug level.
     */
    @Override
    public LaneGuide addLaneGuide(LaneGuideOptions laneGuideOptions) {
        this.initLaneGuides();
        LaneGuideImpl laneGuide = new LaneGuideImpl(this, laneGuideOptions);
        if (!laneGuide.isValid()) {
            this.logDebug("cannot draw lane guide!");
        }

        if (this.laneGuides != null) {
            this.laneGuides.put(laneGuide.getOverlayId(), laneGuide);
        }

        return laneGuide;
    }

    @Override
    public PolygonDelegate addPolygon(PolygonOptions polygonOptions) {
        if (this.polygons == null) {
            this.initPolygons();
        }

        PolygonImpl polygon = new PolygonImpl(this, polygonOptions);
        if (polygon.isValid()) {
            this.polygons.put(polygon.getOverlayId(), polygon);
            return polygon;
        } else {
            Logger.error("IMap", "cannot draw polygon !");
            return polygon;
        }
    }

    @Override
    public Circle addCircleOverlay(CircleOptions circleOptions) {
        if (this.circles == null) {
            this.initCircles();
        }

        CircleImpl circle = new CircleImpl(this, circleOptions);
        if (circle.isValid()) {
            this.circles.put(circle.getOverlayId(), circle);
            return circle;
        } else {
            Logger.error("IMap", "cannot draw circle !");
            return circle;
        }
    }

    @Override
    public CircleArc addCircleArc(CircleArcOptions circleArcOptions) {
        if (this.circleArcs == null) {
            this.initCircleArcs();
        }

        CircleArcImpl circleArc = new CircleArcImpl(this, circleArcOptions);
        if (circleArc.isValid()) {
            this.circleArcs.put(circleArc.getOverlayId(), circleArc);
            return circleArc;
        } else {
            Logger.error("IMap", "cannot draw circle arc !");
            return circleArc;
        }
    }

    /**
     * This MarkerOptions overload builds compass markers in their own registry, separate from the
     * markers made by the MarkerOptions2 overload, so the marker listener setters do not reach
     * them.
     */
    @Override
    public MarkerDelegate addMarker(MarkerOptions markerOptions) {
        if (this.compassMarkers == null) {
            this.initCompassMarkers();
        }

        CompassMarkerImpl compassMarker = new CompassMarkerImpl(this, this.mapViewContainer);
        compassMarker.applyOptions(markerOptions);
        if (compassMarker.isValid()) {
            this.compassMarkers.put(compassMarker.getOverlayId(), compassMarker);
            return compassMarker;
        } else {
            Logger.error("IMap", "cannot draw CompassMarker !");
            return compassMarker;
        }
    }

    /**
     * The registry is created only once an overlay has actually been added. Each added overlay is
     * wired to the shared tile overlay controller, which getTileOverlayController creates on
     * demand.
     */
    @Override
    public TileOverlayDelegate addTileOverlayDelegate(TileOverlayOptions2 tileOverlayOptions) {
        TileOverlayDelegate2 tileOverlayDelegate = new TileOverlayDelegate2(this, tileOverlayOptions);
        if (tileOverlayDelegate.isAdded()) {
            if (this.tileOverlays == null) {
                this.initTileOverlays();
            }

            this.tileOverlays.put(tileOverlayDelegate.getOverlayId(), tileOverlayDelegate);
            tileOverlayDelegate.setListener(this.getTileOverlayController());
            return tileOverlayDelegate;
        } else {
            this.logDebug("cannot draw TileOverlay !");
            return tileOverlayDelegate;
        }
    }

    @Override
    public AnimatedPolylineDelegate addNaviLine(NaviLineOptions naviLineOptions) {
        if (this.naviLines == null) {
            this.initNaviLines();
        }

        NaviLineImpl naviLine = new NaviLineImpl(this, naviLineOptions);
        if (naviLine.isLive()) {
            this.naviLines.put(naviLine.getOverlayId(), naviLine);
            return naviLine;
        } else {
            Logger.error("IMap", "cannot draw NaviLine !");
            return naviLine;
        }
    }

    /**
     * Empties each registry listed here, skipping any that are null. Tile overlays are first
     * removed one at a time, and the tile overlay controller is disposed last, so the next tile
     * overlay gets a fresh one.
     */
    @Override
    public void clear() {
        if (this.markers != null) {
            this.markers.clear();
        }

        if (this.customPois != null) {
            this.customPois.clear();
        }

        if (this.polylines != null) {
            this.polylines.clear();
        }

        if (this.laneGuides != null) {
            this.laneGuides.clear();
        }

        if (this.polygons != null) {
            this.polygons.clear();
        }

        if (this.naviArrows != null) {
            this.naviArrows.clear();
        }

        if (this.naviLines != null) {
            this.naviLines.clear();
        }

        if (this.circles != null) {
            this.circles.clear();
        }

        if (this.groundOverlays != null) {
            this.groundOverlays.clear();
        }

        if (this.tileOverlays != null) {
            for (Object value : this.tileOverlays.values()) {
                TileOverlayDelegate2 overlay = (TileOverlayDelegate2) value;
                if (overlay != null) {
                    overlay.remove();
                }
            }

            this.tileOverlays.clear();
        }

        this.disposeTileOverlayController();
    }

    /**
     * The GPS fix is returned when a GPS source exists, my-location is on and GPS is active; it
     * may be null if no fix has arrived. Otherwise the network fix is returned if present while
     * GPS is inactive. In every other case a new Location with provider "Error" is returned, never
     * null; for example, with my-location off.
     */
    @Override
    public Location getMyLocation() {
        if (this.gpsSource != null && this.myLocationEnabled && this.gpsActive) {
            return this.gpsLocation;
        } else {
            return this.networkLocation != null && this.myLocationEnabled && !this.gpsActive ? this.networkLocation : new Location("Error");
        }
    }

    /**
     * Returns a position with NaN coordinates, zoom, tilt and rotation when there is no controller
     * or reading it throws NullPointerException. Any comparison with NaN is false, so callers such
     * as the zoom preference setters skip their camera correction in that case.
     */
    @Override
    public final CameraPosition getCameraPosition() {
        if (this.mController == null) {
            Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
            return new CameraPosition(new LatLng(Double.NaN, Double.NaN), Float.NaN, Float.NaN, Float.NaN);
        } else {
            LatLng position;
            float zoom;
            float tilt;
            float rotation;
            try {
                position = this.mController.getPosition();
                // The controller reports doubles; each is narrowed to float.
                zoom = Double.valueOf(this.mController.getZoom()).floatValue();
                tilt = Double.valueOf(this.mController.getTilt()).floatValue();
                rotation = Double.valueOf(this.mController.getRotation()).floatValue();
                return new CameraPosition(position, zoom, tilt, rotation);
            } catch (NullPointerException e) {
                Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
                return new CameraPosition(new LatLng(Double.NaN, Double.NaN), Float.NaN, Float.NaN, Float.NaN);
            }
        }
    }

    @Override
    public float getMaxZoomLevel() {
        return this.maxZoom;
    }

    @Override
    public float getMinZoomLevel() {
        return this.minZoom;
    }

    public List getOverlayList() {
        return this.overlayList;
    }

    public Map getTileOverlays() {
        return this.tileOverlays;
    }

    public Map getHeatMaps() {
        return this.heatMaps;
    }

    public OverlayManager getLaneGuides() {
        return this.laneGuides;
    }

    public int getLaneGuideLevel() {
        return this.laneGuideLevel;
    }

    public LayerCache getLayerCache() {
        return this.layerCache;
    }

    public boolean isLiteMode() {
        return this.liteMode;
    }

    public boolean isLiteModeEnabled() {
        return this.liteMode;
    }

    public boolean isLaneEnabledLimit() {
        return this.laneEnabled;
    }

    public OverlayManager getNaviArrows() {
        return this.naviArrows;
    }

    public OverlayManager getNaviLines() {
        return this.naviLines;
    }

    public OverlayManager getCompassMarkers() {
        return this.compassMarkers;
    }

    public OverlayManager getPolygons() {
        return this.polygons;
    }

    public OverlayManager getCircles() {
        return this.circles;
    }

    public OverlayManager getCircleArcs() {
        return this.circleArcs;
    }

    public OverlayManager getPolylines() {
        return this.polylines;
    }

    public OverlayManager getMarkers() {
        return this.markers;
    }

    public CustomPoiImpl getCustomPoi(int index) {
        return (CustomPoiImpl) this.customPois.get(index);
    }

    public OverlayManager getGroundOverlays() {
        return this.groundOverlays;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return this.myLocationEnabled;
    }

    @Override
    public boolean isTrafficEnabled() {
        return this.mController.isTrafficEnabled();
    }

    @Override
    public int getMapType() {
        return this.mapType;
    }

    @Override
    public int getMapStyle() {
        return this.mapStyle;
    }

    /**
     * Rebuilds the settings object after release has nulled it, using whatever gesture controller
     * is current, which may be null.
     */
    @Override
    public UiSettingsDelegate getUiSettings() {
        if (this.uiSettings == null) {
            this.uiSettings = new UiSettingsImpl(this.mGestureController, this.mapViewContainer);
        }

        return this.uiSettings;
    }

    /**
     * Without a controller, the projection gets no visible region, a zero camera handle and no
     * controller. Otherwise the camera is captured first and its handle is passed along with the
     * visible region.
     */
    @Override
    public ProjectionDelegate getProjection() {
        MapController controller = this.mController;
        if (controller == null) {
            Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
            return new ProjectionImpl(null, 0L, null);
        }

        long captureCamera = controller.captureCamera();
        return new ProjectionImpl(this.mController.getVisibleRegion(), captureCamera, this.mController);
    }

    /**
     * Type 1 also writes the directory into the controller's download options as the database path
     * and pushes them through the static MapController.nativeSetDownload; other types only set the
     * directory.
     */
    @Override
    public void setCommonDir(int type, String dir) {
        if (this.mController != null) {
            this.mController.setCommonDir(type, dir);
            if (type == 1) {
                DownloadOptions downloadOptions = this.mController.getDownloadOptions();
                if (downloadOptions != null) {
                    downloadOptions.dbPath(dir);
                    MapController.nativeSetDownload(downloadOptions);
                }
            }
        }

    }

    @Override
    public void setContentDescription(String description) {
        if (this.mapViewContainer != null) {
            this.mapViewContainer.setContentDescription(description);
        }

    }

    @Override
    public void switchIndoorFloor(String buildingId, String floorName) {
        if (this.mController != null) {
            this.mController.switchIndoorFloor(buildingId, floorName);
        }

    }

    @Override
    public void terrain3DScale(float scale) {
        if (this.mController != null) {
            this.mController.terrain3DScale(scale);
        }

    }

    /**
     * The flag is stored even with no controller, so isIndoorEnabled and getCurrentFloor follow
     * it.
     */
    @Override
    public void setIndoorEnabled(boolean enabled) {
        this.indoorEnabled = enabled;
        if (this.mController != null) {
            this.mController.setShowIndoorState(enabled);
        }

    }

    @Override
    public void setAutoZoom(boolean enabled) {
        if (this.mController != null) {
            this.mController.setAutoZoom(enabled);
        }

    }

    @Override
    public void setTiltUpdate(boolean enabled) {
        if (this.mController != null) {
            this.mController.setTiltUpdate(enabled);
        }

    }

    /**
     * Enabling first sets up the data source, so the controller has a database-change listener
     * before the database is switched on; disabling leaves the source in place.
     */
    @Override
    public void setDataBaseState(boolean enabled) {
        if (this.mController != null) {
            if (enabled) {
                this.setupDataSource();
            }

            this.mController.setDataBaseState(enabled);
        }

    }

    /**
     * Same set-up-before-enable pattern as setDataBaseState, applied to the hybrid database of the
     * given type.
     */
    @Override
    public void setHybridDataBaseState(int type, boolean enabled) {
        if (this.mController != null) {
            if (enabled) {
                this.setupDataSource();
            }

            this.mController.setHybricDataBaseState(type, enabled);
        }

    }

    /**
     * A null version is ignored.
     */
    @Override
    public void setHybridDbVersion(int type, String version) {
        if (this.mController != null && version != null) {
            this.mController.setHybricDbVersion(type, version);
        }

    }

    @Override
    public void setRequestRenderEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.setRequestRenderEnabled(enabled);
        }

    }

    @Override
    public void setDisasterRecoveryEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.disasterRecoveryEnable(enabled);
        }

    }

    /**
     * Failures are only logged, never reported to the caller.
     */
    @Override
    public void setStyleChangeAnimationEnabled(boolean enabled) {
        if (this.mController == null) {
            Log.e("IMap", "setStyleChangeAnimationEnable: mController is null!");
        } else if (!this.mController.setStyleChangeAnimationEnable(enabled)) {
            Log.e("IMap", "setStyleChangeAnimationEnable: failed!");
        }

    }

    /**
     * Same set-up-before-enable pattern as setDataBaseState.
     */
    @Override
    public void setOfflineMapEnabled(boolean enabled) {
        if (this.mController != null) {
            if (enabled) {
                this.setupDataSource();
            }

            this.mController.offlineMapEnabled(enabled);
        }

    }

    @Override
    public void setOnlineMapEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.onlineMapEnabled(enabled);
        }

    }

    /**
     * As with the style-change animation setter, failures are only logged.
     */
    @Override
    public void set3dBuildingEnabled(boolean enabled) {
        if (this.mController == null) {
            Log.e("IMap", "setLaneEnabled: mController is null!");
        } else if (!this.mController.set3dBuildingEnabled(enabled)) {
            Log.e("IMap", "set3DBuildingEnabled: failed!");
        }

    }

    @Override
    public void setOfflineAgentEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.setOfflineAgentEnabled(enabled);
        }

    }

    /**
     * The boolean setters in this group return false without a controller and otherwise return the
     * controller's result.
     */
    @Override
    public boolean setShadowSwitch(boolean enabled) {
        return this.mController != null ? this.mController.setShadowSwitch(enabled) : false;
    }

    @Override
    public boolean setShadowSwitchTilt(boolean enabled) {
        return this.mController != null ? this.mController.setShadowSwitchTilt(enabled) : false;
    }

    @Override
    public boolean setNaviBypassWeakenEnable(boolean enabled) {
        if (this.mController == null) {
            return false;
        }
        return this.mController.setNaviBypassWeakenEnable(enabled);
    }

    @Override
    public boolean render3DTerrain(boolean enabled) {
        return this.mController != null ? this.mController.render3DTerrain(enabled) : false;
    }

    /**
     * Types outside 0 to 8 are ignored silently. The type is recorded even with no controller;
     * with one, the switch is made, the decorations return to light styling with a black
     * foreground, and mapTypeChanged is set. As an ARGB int, -16777216 is opaque black and -1 is
     * opaque white.
     */
    @Override
    public void setMapType(int type) {
        if (type >= 0 && type <= 8) {
            if (this.mController != null) {
                this.mController.switchMapType(type);
                this.applyLightMode();
                this.mapViewContainer.setForegroundColor(-16777216);
                this.mapTypeChanged = true;
            }

            this.mapType = type;
        }

    }

    /**
     * Restyles the camera delegate, scale view and logo view to dark together; applyLightMode
     * below switches all three to light.
     */
    public final void applyDarkMode() {
        this.mapViewContainer.getCameraDelegate().setDarkStyle();
        this.mapViewContainer.getScaleView().setDarkStyle();
        this.mapViewContainer.getLogoView().setDarkStyle();
    }

    public final void applyLightMode() {
        this.mapViewContainer.getCameraDelegate().setLightStyle();
        this.mapViewContainer.getScaleView().setLightStyle();
        this.mapViewContainer.getLogoView().setLightStyle();
    }

    /**
     * Accepts styles 0 to 5. After the controller switches, the current style is read back: 1, 3
     * or 5 select dark decorations with a white foreground, anything else light with black.
     * Example: style 3 gives dark mode and style 2 gives light. Success also locks the map style
     * against applyMapStyle.
     */
    @Override
    public boolean switchNormalMapStyle(int style) {
        if (style >= 0 && style <= 5) {
            if (this.mController == null) {
                Logger.error("IMap", "mController pointer is null!");
                return false;
            } else {
                try {
                    if (!this.mController.switchMapStyle(style)) {
                        Logger.error("IMap", "switchNormalMapStyle failed!");
                        return false;
                    } else {
                        this.mapStyle = style;
                        int currentMapStyle = this.mController.getCurrentMapStyle();
                        if (currentMapStyle != 1 && currentMapStyle != 3 && currentMapStyle != 5) {
                            this.applyLightMode();
                            this.mapViewContainer.setForegroundColor(-16777216);
                        } else {
                            this.applyDarkMode();
                            this.mapViewContainer.setForegroundColor(-1);
                        }

                        this.mController.requestRender();
                        this.mapStyleLocked = true;
                        return true;
                    }
                } catch (NullPointerException e) {
                    Logger.error("IMap", "mController pointer is null!");
                    return false;
                }
            }
        } else {
            Logger.error("IMap", "Invalid parameter!");
            return false;
        }
    }

    /**
     * Accepts 0 to 6. The requested style, not a read-back one, picks the decoration: 2, 4 or 6
     * give dark and the rest light. Every failure path shares one error log and returns false.
     */
    @Override
    public boolean switchNaviStyle(int style) {
        String message;
        if (style >= 0 && style <= 6) {
            if (this.mController == null) {
                message = "mController pointer is null!";
            } else {
                if (this.mController.switchNaviStyle(style)) {
                    this.naviType = style;
                    if (style != 2 && style != 4 && style != 6) {
                        this.applyLightMode();
                        this.mapViewContainer.setForegroundColor(-16777216);
                    } else {
                        this.applyDarkMode();
                        this.mapViewContainer.setForegroundColor(-1);
                    }

                    this.mController.requestRender();
                    this.naviStyleLocked = true;
                    return true;
                }
                message = "switchNaviStyle failed!";
            }
        } else {
            message = "Invalid parameter!";
        }
        Logger.error("IMap", message);
        return false;
    }

    /**
     * The language is stored even with no controller, so getLanguage returns the last request; the
     * default is "en". setViewType below follows the same pattern, with default "CN".
     */
    @Override
    public void setLanguage(String language) {
        if (this.mController != null) {
            this.mController.setLangType(language);
        }

        this.language = language;
    }

    @Override
    public void setSkyImage(String skyImage) {
        if (this.mController != null) {
            this.mController.setSkyImage(skyImage);
        }

    }

    @Override
    public void setStyleDir(String styleDir) {
        if (this.mController != null) {
            this.mController.setStyleDir(styleDir);
        }

    }

    @Override
    public void setCommonRootDir(String rootDir) {
        if (this.mController != null) {
            this.mController.setCommonRootDir(rootDir);
        }

    }

    /**
     * Returns an empty string when no controller is attached.
     */
    @Override
    public String getDirByType(int type) {
        if (this.mController != null) {
            return this.mController.getDirbyType(type);
        }
        return "";
    }

    @Override
    public void setViewType(String viewType) {
        if (this.mController != null) {
            this.mController.setViewType(viewType);
        }

        this.viewType = viewType;
    }

    @Override
    public boolean setBuildingRounding(boolean enabled) {
        return this.mController != null ? this.mController.setBuildingRounding(enabled) : false;
    }

    /**
     * Negative times are refused. Example: -1 returns false without reaching the controller, while
     * 0 is passed on. setAutoZoomLevelTime works the same way.
     */
    @Override
    public boolean setAutoZoomTiltTime(int time) {
        if (this.mController == null) {
            return false;
        } else {
            return time < 0 ? false : this.mController.setAutoZoomTiltTime(time);
        }
    }

    @Override
    public boolean setAutoZoomLevelTime(int time) {
        if (this.mController == null) {
            return false;
        } else {
            return time < 0 ? false : this.mController.setAutoZoomLevelTime(time);
        }
    }

    /**
     * Negative sides are clamped to 0. Example: (-5, 10, 20, -1) becomes (0, 10, 20, 0).
     * setAutoZoomControlArea and cutTileRenderArea clamp the same way.
     */
    @Override
    public void setBubbleViewArea(int left, int top, int right, int bottom) {
        if (this.mController != null) {
            this.mController.setBubbleViewArea(left < 0 ? 0 : left, top < 0 ? 0 : top, right < 0 ? 0 : right, bottom < 0 ? 0 : bottom);
        }

    }

    @Override
    public void setAutoZoomControlArea(int left, int top, int right, int bottom) {
        if (this.mController != null) {
            this.mController.setAutoZoomControlArea(left < 0 ? 0 : left, top < 0 ? 0 : top, right < 0 ? 0 : right, bottom < 0 ? 0 : bottom);
        }

    }

    @Override
    public boolean cutTileRenderArea(int left, int top, int right, int bottom) {
        if (this.mController == null) {
            return false;
        }
        int clampedLeft = Math.max(left, 0);
        int clampedTop = Math.max(top, 0);
        int clampedRight = Math.max(right, 0);
        int clampedBottom = Math.max(bottom, 0);
        return this.mController.cutTileRenderArea(clampedLeft, clampedTop, clampedRight, clampedBottom);
    }

    @Override
    public void setFrameTime(int frameTime) {
        if (this.mController != null) {
            this.mController.setFrameTime(frameTime);
        }

    }

    @Override
    public boolean deleteOfflineFile(String fileName) {
        return this.mController != null ? this.mController.offlineFileDelete(fileName) : false;
    }

    @Override
    public void deleteDataBase() {
        if (this.mController != null) {
            this.mController.delDataBase();
        }

    }

    @Override
    public void setOfflineFileReady(String fileName) {
        if (this.mController != null) {
            this.mController.offlineFileReady(fileName);
        }

    }

    @Override
    public void setNaviChangeRule(int rule, float value) {
        if (this.mController != null) {
            this.mController.setNaviChangeRule(rule, value);
        }

    }

    /**
     * Type must lie in 0 to 5 and tilt in 0 to 75, inclusive. NaN is rejected explicitly because
     * it fails every comparison and would otherwise pass. Example: a tilt of 80 or a type of 6
     * returns false.
     */
    @Override
    public boolean setAutoZoomMinTilt(int type, float tilt) {
        if (this.mController == null) {
            return false;
        } else {
            return type < 0 || type > 5 || tilt < 0.0D || tilt > 75.0D || Float.isNaN(tilt) ? false : this.mController.setAutoZoomMinTilt(type, tilt);
        }
    }

    @Override
    public boolean setAutoZoomLevel(int type, float minLevel, float maxLevel) {
        if (this.mController == null) {
            return false;
        }
        // Both levels must lie in 10 to 20 inclusive, and min may not exceed max. The negated
        // comparisons let NaN through, hence the isNaN tests. Example: (12, 18) reaches the
        // controller, while (18, 12) and (9.5, 15) return false.
        if (!(minLevel < 10.0F) && !(minLevel > 20.0F) && !Float.isNaN(minLevel) && !(maxLevel < 10.0F) && !(maxLevel > 20.0F) && !Float.isNaN(maxLevel)) {
            if (minLevel > maxLevel) {
                return false;
            }
            return this.mController.setAutoZoomLevel(type, minLevel, maxLevel);
        }
        return false;
    }

    /**
     * No range check is applied to the type or the tilt.
     */
    @Override
    public boolean setAutoZoomTargetTilt(int type, float tilt) {
        if (this.mController == null) {
            return false;
        }
        return this.mController.setAutoZoomTargetTilt(type, tilt);
    }

    @Override
    public void setAutoZoomMarkerScreenPosition(int x, int y) {
        if (this.mController != null) {
            this.mController.setAutoZoomMarkerScreenPosition(x, y);
        }

    }

    @Override
    public void setAutoZoomCrossingPoints(int type, LatLng position, int distance) {
        if (this.mController != null) {
            this.mController.setAutoZoomCrossingPointsWithType(type, position, distance);
        }

    }

    /**
     * Arrow type 0 adds a guide arrow at the arrow position with its bearing. Type 1 builds a
     * fence from the fence positions, with a fixed -1 argument plus width, length, stroke width
     * and scale. Any other type, null options or no controller return false.
     */
    @Override
    public boolean addOverlay(GuideArrowOptions guideArrowOptions) {
        if (this.mController != null && guideArrowOptions != null) {
            int arrowType = guideArrowOptions.getArrowType();
            if (arrowType == 0) {
                return this.mController.addGuideArrow(guideArrowOptions.getArrowPosition().longitude, guideArrowOptions.getArrowPosition().latitude, guideArrowOptions.getBearing());
            }

            if (arrowType == 1) {
                return this.mController.buildFence(guideArrowOptions.getFencePositions(), -1, guideArrowOptions.getWidth(), guideArrowOptions.getLength(), guideArrowOptions.getStrokeWidth(), guideArrowOptions.getScale());
            }
        }

        return false;
    }

    @Override
    public void clearGuideArrow() {
        if (this.mController != null) {
            this.mController.clearGuideArrow();
        }

    }

    @Override
    public void setVectorTerrainLayerEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.vectorTerrianLayerEnabled(enabled);
        }

    }

    @Override
    public void setLogFileDir(String logFileDir) {
        if (this.mController != null) {
            this.mController.setLogFileDir(logFileDir);
        }

    }

    /**
     * The loaded flag is checked once before the loop, so every file in a list passed before the
     * first load is loaded, and any later list is ignored. Each entry must be a String.
     */
    public void addStyleFiles(List files) {
        if (!this.rawStyleLoaded && files != null && !files.isEmpty()) {
            for (Object file : files) {
                this.loadRawResourceStyle(new MapTextParcel((String) file, false));
            }
        }

    }

    /**
     * The decoration mode is chosen from both current styles: dark if the map style is 1, 3 or 5
     * or the navi style is 2, 4 or 6, otherwise light. The mode, the render request and the loaded
     * flag are applied whatever the controller returned for the load.
     */
    @Override
    public boolean loadRawResourceStyle(MapTextParcel styleResource) {
        if (this.mController != null) {
            boolean loaded = this.mController.loadRawResourceStyle(styleResource);
            int currentMapStyle = this.mController.getCurrentMapStyle();
            int currentNaviStyle = this.mController.getCurrentNaviStyle();
            if (currentMapStyle != 1 && currentMapStyle != 3 && currentMapStyle != 5 && currentNaviStyle != 2 && currentNaviStyle != 4 && currentNaviStyle != 6) {
                this.applyLightMode();
                this.mapViewContainer.setForegroundColor(-16777216);
            } else {
                this.applyDarkMode();
                this.mapViewContainer.setForegroundColor(-1);
            }

            this.mController.requestRender();
            this.rawStyleLoaded = true;
            return loaded;
        }
        return false;
    }

    /**
     * Returns false in lite mode or without a controller. In sphere mode, the given height is
     * replaced by half the surface width, e.g. 540 for a width of 1080.
     */
    @Override
    public boolean setViewPoint(int viewHeight) {
        if (this.mController != null && !this.liteMode) {
            int viewSphereTilt = viewHeight;
            if (isSphere()) {
                viewSphereTilt = this.mController.getWidth() / 2;
            }

            return this.mController.setViewPoint(viewSphereTilt);
        } else {
            return false;
        }
    }

    @Override
    public void setZoomByFixedPoint(boolean zoomIn, float x, float y) {
        if (this.mController != null && !this.liteMode) {
            this.mController.setZoomByFixedPoint(zoomIn, x, y);
        }

    }

    /**
     * Returns "CLOSE" unless indoor display is on, a controller exists and the zoom truncated to
     * int is at least 17. Example: zoom 16.9 truncates to 16 and gives "CLOSE"; 17.0 asks the
     * controller for the floor name.
     */
    @Override
    public String getCurrentFloor() {
        return this.indoorEnabled && this.mController != null && (int) this.mController.getZoom() >= 17 ? this.mController.getCurrFloorName() : "CLOSE";
    }

    @Override
    public boolean isConstructBuilding() {
        return this.mController != null ? this.mController.isConstructBuilding() : false;
    }

    /**
     * The flag is stored even without a controller.
     */
    @Override
    public void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
        if (this.mController != null) {
            this.mController.setBuildingsEnabled(enabled);
        }

    }

    @Override
    public boolean isBuildingsEnabled() {
        return this.buildingsEnabled;
    }

    /**
     * Nothing changes unless the controller accepts the switch. Enabling allows up to 22, capped
     * by the Java max zoom. Disabling also resets the navi type to 0, caps at 20 and zooms the
     * camera down if it is beyond that. Example: with maxZoom 22 and zoom 21.5, disabling moves
     * the camera to 20 and sets the controller's max to 20. The maxZoom field itself is not
     * changed.
     */
    @Override
    public void setLaneEnabled(boolean enabled, int level) {
        if (this.mController == null) {
            Log.e("IMap", "setLaneEnabled: mController is null!");
        } else {
            if (!this.mController.setLaneEnabled(enabled, level)) {
                Log.i("IMap", "setLaneEnabled: failed!");
                return;
            }

            this.laneEnabled = enabled;
            this.laneGuideLevel = level;
            float maxZoom = Math.min(this.maxZoom, 22.0F);
            if (!enabled) {
                this.naviType = 0;
                maxZoom = Math.min(this.maxZoom, 20.0F);
                if (this.getCameraPosition().zoom > maxZoom) {
                    this.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));
                }
            }

            this.mController.setMaxZoomLevel(maxZoom);
        }

    }

    /**
     * The upper bound is 22 when lanes are enabled (even in lite mode), otherwise 18 in lite mode
     * or 20; the lower bound is 2. Example: a request of 25 with lanes on becomes 22, and a
     * request of 1 becomes 2.
     */
    @Override
    public void setMaxZoomPreference(float zoom) {
        float limit = isLiteModeEnabled() ? 18.0F : 20.0F;
        float clamped = Math.max(Math.min(isLaneEnabledLimit() ? 22.0F : limit, zoom), 2.0F);
        // Keeps min at or below max. Example: with min 15 and max 20, a request of 10 sets min to
        // 10 and calls setMinZoomPreference(10) while max is still 20, so that call does not
        // recurse back. Max then becomes 10 and the controller finally receives (10, 10). The
        // camera is pulled into range at each step.
        if (this.minZoom > clamped) {
            this.minZoom = clamped;
            setMinZoomPreference(clamped);
        }
        this.maxZoom = clamped;
        if (getCameraPosition().zoom > clamped) {
            moveCamera(CameraUpdateFactory.zoomTo(clamped));
        }
        if (this.mController != null) {
            this.mController.setMinZoomLevel(this.minZoom);
            this.mController.setMaxZoomLevel(this.maxZoom);
        }
    }

    /**
     * The upper bound is 18 in lite mode or 20, regardless of lane mode; the lower bound is 2. If
     * the new min exceeds max, max is raised to match through setMaxZoomPreference. Example: a
     * request of 25 with max 18 in normal mode is clamped to 20, max is raised to 20, and min is
     * set to 20.
     */
    @Override
    public void setMinZoomPreference(float zoom) {
        float clamped = Math.max(Math.min(isLiteModeEnabled() ? 18.0F : 20.0F, zoom), 2.0F);
        if (this.maxZoom < clamped) {
            this.maxZoom = clamped;
            setMaxZoomPreference(clamped);
        }
        this.minZoom = clamped;
        if (getCameraPosition().zoom < clamped) {
            moveCamera(CameraUpdateFactory.zoomTo(clamped));
        }
        if (this.mController != null) {
            this.mController.setMinZoomLevel(this.minZoom);
            this.mController.setMaxZoomLevel(this.maxZoom);
        }
    }

    /**
     * The controller resets its own levels; the Java limits go back to 2 and 20 even without a
     * controller.
     */
    @Override
    public void resetMinMaxZoomPreference() {
        if (this.mController != null) {
            this.mController.resetZoomLevel();
        }
        this.minZoom = 2.0F;
        this.maxZoom = 20.0F;
    }

    /**
     * Before attachController the call is ignored entirely: the flag is not recorded, so enabling
     * must be repeated later.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (this.mController == null) {
            Logger.debug("IMap", "\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210\u3002");
            return;
        }
        this.myLocationEnabled = enabled;
        if (enabled) {
            enableLocation();
            return;
        }
        disableLocation();
    }

    /**
     * Ignored in sphere mode. Negative sides are clamped to 0 as in setBubbleViewArea, and the UI
     * settings redraw only when the controller reports a change.
     */
    @Override
    public boolean setPadding(int left, int top, int right, int bottom) {
        if (this.mController != null && !isSphere()) {
            int clampedLeft = Math.max(left, 0);
            int clampedTop = Math.max(top, 0);
            int clampedRight = Math.max(right, 0);
            int clampedBottom = Math.max(bottom, 0);
            boolean changed = this.mController.setPadding(clampedLeft, clampedTop, clampedRight, clampedBottom);
            if (changed) {
                this.uiSettings.requestRedraw();
            }
            return changed;
        }
        return false;
    }

    /**
     * tileKey must not be null, since isEmpty is called on it. An empty key is ignored, and a
     * render is requested only after a successful delete.
     */
    @Override
    public void deleteTiles(String tileKey, int type) {
        if (this.mController != null && !tileKey.isEmpty() && this.mController.deleteTiles(tileKey, type)) {
            this.mController.requestRender();
        }

    }

    /**
     * Requires an attached controller; there is no null check.
     */
    @Override
    public TileId getTileIdFromLonLat(double longitude, double latitude, int zoom) {
        return this.mController.getTileIdFromLonLat(longitude, latitude, zoom);
    }

    @Override
    public void hideFence() {
        if (this.mController != null) {
            this.mController.hideFence();
        }

    }

    @Override
    public void stopAnimation() {
        if (this.mController != null) {
            this.mController.stopAnimation();
        }

    }

    /**
     * Returns an empty array rather than null without a controller; getTrafficStateDisplay follows
     * the same rule.
     */
    @Override
    public int[] getTrafficIncidentDisplay() {
        return this.mController != null ? this.mController.getTrafficIncidentDisplay() : new int[0];
    }

    @Override
    public void setTrafficIncidentDisplay(int[] incidents, boolean visible) {
        if (this.mController != null && incidents != null) {
            this.mController.setTrafficIncidentDisplay(incidents, visible);
        }

    }

    @Override
    public void setTrafficIncidentDisplayByEventCode(int type, int[] eventCodes, boolean visible) {
        if (this.mController != null && eventCodes != null) {
            this.mController.setTrafficIncidentDisplayByEventCode(type, eventCodes, visible);
        }

    }

    @Override
    public int[] getTrafficStateDisplay() {
        return this.mController != null ? this.mController.getTrafficStateDisplay() : new int[0];
    }

    @Override
    public void setTrafficStateDisplay(int[] states, boolean visible) {
        if (this.mController != null && states != null) {
            this.mController.setTrafficStateDisplay(states, visible);
        }

    }

    @Override
    public void setNaviType(int naviType) {
        if (this.mController != null) {
            this.mController.setNaviType(naviType);
        }

    }

    /**
     * Returns null, not an empty list, when no controller is attached.
     */
    @Override
    public List getCurrentScreenTileIds() {
        return this.mController == null ? null : this.mController.getCurrentScreenTileIds();
    }

    /**
     * Returns 0 without a controller; getMapHeight does the same.
     */
    @Override
    public int getMapWidth() {
        if (this.mController == null) {
            return 0;
        }
        return this.mController.getWidth();
    }

    @Override
    public int getMapHeight() {
        if (this.mController == null) {
            return 0;
        }
        return this.mController.getHeight();
    }

    @Override
    public void getFileLock() {
        if (this.mController != null) {
            this.mController.getFileLock();
        }

    }

    @Override
    public void releaseFileLock() {
        if (this.mController != null) {
            this.mController.releaseFileLock();
        }

    }

    /**
     * False when no controller is attached, so sphere-only branches elsewhere are not taken before
     * attach.
     */
    @Override
    public boolean isSphere() {
        if (this.mController != null) {
            return this.mController.isSphere();
        }
        return false;
    }

    @Override
    public boolean setSphere(boolean sphere, boolean animate, boolean keepState) {
        if (this.mController != null) {
            return this.mController.setSphere(sphere, animate, keepState);
        }
        return false;
    }

    @Override
    public void updateMapStyle() {
        if (this.mController != null) {
            this.mController.updateMapStyle();
        }

    }

    public void pauseMap() {
        if (this.mController != null) {
            this.mController.onAppPause();
        }

    }

    public void resumeMap() {
        if (this.mController != null) {
            this.mController.onAppResume();
        }

    }

    /**
     * Order matters: status is switched off and overlays are cleared while mController is still
     * set, since both go through it. Only then are the controller and UI settings dropped, which
     * makes isDestroyed true.
     */
    public void release() {
        this.releaseGestures();
        this.clearListeners();
        this.deactivateLocationSources();
        this.disableStatus();
        this.clear();
        this.mController = null;
        this.uiSettings = null;
    }

    /**
     * Converts the state with toCameraPosition and, if the result is a valid update, clears any
     * pending cancelable callback and moves instantly.
     */
    @Override
    public void moveCamera(CameraState cameraState) {
        com.huawei.map.mapapi.CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(this.toCameraPosition(cameraState));
        if (isValidUpdate(cameraUpdate)) {
            this.setCancelableCallback(null);
            this.applyUpdate(toUpdateDelegate(cameraUpdate));
        }
    }

    @Override
    public void moveCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate) {
        if (isValidUpdate(cameraUpdate)) {
            this.setCancelableCallback(null);
            this.applyUpdate(toUpdateDelegate(cameraUpdate));
        }

    }

    /**
     * Lite mode turns the animation into an instant move. Otherwise a valid update animates over
     * 250 ms, and the cancelable callback is cleared after it starts.
     */
    @Override
    public void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate) {
        if (this.liteMode) {
            moveCamera(cameraUpdate);
            return;
        }
        if (isValidUpdate(cameraUpdate)) {
            applyUpdate(toUpdateDelegate(cameraUpdate), 250);
            setCancelableCallback(null);
        }
    }

    /**
     * Fly parameters, including the curve factor, are set on the controller first, even in lite
     * mode, where the move is then instant and the callback is not installed. A zero duration also
     * jumps; a positive one eases over the duration. The callback is installed afterwards, even
     * when the update was invalid.
     */
    @Override
    public void flyCamera(CameraPosition cameraPosition, long duration, float factor, HWMap.CancelableCallback callback) {
        if (this.mController != null && cameraPosition != null) {
            this.mController.setFlyAnimate(cameraPosition.target, cameraPosition.zoom, cameraPosition.bearing, cameraPosition.tilt, factor);
            com.huawei.map.mapapi.CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            if (this.liteMode) {
                moveCamera(cameraUpdate);
                return;
            }
            if (duration == 0L) {
                moveCamera(cameraUpdate);
            } else if (isValidUpdate(cameraUpdate)) {
                // The (int) cast keeps only the low 32 bits, so durations above Integer.MAX_VALUE
                // milliseconds wrap around.
                applyUpdateAt(toUpdateDelegate(cameraUpdate), (int) duration);
            }
            setCancelableCallback(callback);
        }
    }

    /**
     * Uses a default curve factor of 1.42.
     */
    @Override
    public void flyCamera(CameraPosition cameraPosition, long duration, HWMap.CancelableCallback callback) {
        flyCamera(cameraPosition, duration, 1.42F, callback);
    }

    /**
     * Requires the controller to report successful initialisation, not merely to exist.
     */
    @Override
    public void setLatLngBoundsCenter(MapBounds bounds, LatLng center, int padding) {
        if (this.mController != null && this.mController.isInitSuccess()) {
            this.mController.setLatLngBoundsCenter(bounds, center, padding);
        }
    }

    /**
     * Defaults to 250 ms, the same duration the callback-free animateCamera uses.
     */
    @Override
    public void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, HWMap.CancelableCallback callback) {
        animateCamera(cameraUpdate, 250L, callback);
    }

    /**
     * Lite mode jumps and leaves the callback untouched, and a zero duration jumps through
     * moveCamera. In every non-lite case the callback is then installed, even if the update was
     * invalid and nothing was applied.
     */
    @Override
    public void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, HWMap.CancelableCallback callback) {
        if (this.liteMode) {
            moveCamera(cameraUpdate);
            return;
        }
        if (duration == 0L) {
            moveCamera(cameraUpdate);
        } else if (isValidUpdate(cameraUpdate)) {
            applyUpdate(toUpdateDelegate(cameraUpdate), (int) duration);
        }
        setCancelableCallback(callback);
    }

    // Overlay ids carry a fixed type prefix that is stripped before parsing the numeric part.
    @Override
    public void animateCameraWithMarker(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, MarkerProxy2 marker) {
        // A null marker is ignored and an empty id is only logged; lite mode falls back to an
        // instant move without the marker.
        if (marker != null) {
            if (marker.getId().isEmpty()) {
                logDebug("marker ID empty!");
                return;
            }
            if (this.liteMode) {
                moveCamera(cameraUpdate);
                return;
            }
            if (isValidUpdate(cameraUpdate)) {
                // The first six characters of the marker id are dropped and the rest is parsed as
                // an int. An id shorter than six characters throws
                // StringIndexOutOfBoundsException, and a non-numeric remainder throws
                // NumberFormatException.
                applyUpdate(toUpdateDelegate(cameraUpdate), (int) duration, Integer.parseInt(marker.getId().substring(6)));
                setCancelableCallback(null);
            }
        }
    }

    @Override
    public void bindLaneGuide(CameraPosition cameraPosition, long duration, MarkerProxy2 marker, LaneGuideWrapper laneGuide, float factor) {
        // The camera position is not null-checked. The lane guide id must have a numeric part
        // after its first nine characters, and the marker id after its first six.
        if (laneGuide != null && marker != null && !marker.getId().isEmpty()) {
            if (this.liteMode) {
                Log.e("BindLaneGuide()-", "lane guide not support lite mode");
                return;
            }
            int laneGuideId = Integer.parseInt(laneGuide.getId().substring(9));
            int markerId = Integer.parseInt(marker.getId().substring(6));
            // The float factor selects the lane-guide applyUpdate overload.
            applyUpdate(toUpdateDelegate(CameraUpdateFactory.newCameraPosition(cameraPosition)), (int) duration, markerId, laneGuideId, factor);
            setCancelableCallback(null);
            return;
        }
        Log.e("BindLaneGuide()-", "parameter exception!");
    }

    @Override
    public void bindNaviLine(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, MarkerProxy2 marker, NaviLineWrapper naviLine, int mode) {
        // Skipped silently in sphere mode. The navi line id is parsed after its first eight
        // characters and, together with the int mode, selects the navi-line applyUpdate overload.
        if (marker != null && naviLine != null && !isSphere()) {
            if (marker.getId().isEmpty()) {
                logDebug("marker ID empty!");
                return;
            }
            if (naviLine.getId().isEmpty()) {
                logDebug("naviline ID empty!");
                return;
            }
            if (this.liteMode) {
                moveCamera(cameraUpdate);
                return;
            }
            if (isValidUpdate(cameraUpdate)) {
                applyUpdate(toUpdateDelegate(cameraUpdate), (int) duration, Integer.parseInt(marker.getId().substring(6)), Integer.parseInt(naviLine.getId().substring(8)), mode);
                setCancelableCallback(null);
            }
        }
    }

    /**
     * Returns -1 for bad parameters or sphere mode, 0 when nothing needs animating (lite mode or
     * an unchanged target), and otherwise the controller's animation state for the lane guide.
     */
    @Override
    public int animateBindLaneGuide(CameraPosition cameraPosition, long duration, MarkerProxy2 marker, LaneGuideWrapper laneGuide) {
        String message;
        if (cameraPosition != null && laneGuide != null && marker != null) {
            if (!marker.getId().isEmpty() && !isSphere()) {
                if (this.liteMode) {
                    moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    this.lastBindPosition = cameraPosition.target;
                    return 0;
                }
                // Switching to a different lane guide id restarts the binding: the last target is
                // forgotten, so the next call animates, and that first animation jumps.
                if (!this.bindId.equals(laneGuide.getId())) {
                    this.bindIdChanged = true;
                    this.bindId = laneGuide.getId();
                    this.lastBindPosition = null;
                    Log.i("BindLaneGuide()-", "bind id is changed:" + this.bindId);
                }
                // Repeats are suppressed by comparing targets with equals. Example: of two calls
                // with the same target for the same lane guide, the second returns 0 without
                // asking the controller for positions.
                if (cameraPosition.target.equals(this.lastBindPosition)) {
                    Log.i("BindLaneGuide()-", "location is not changed!");
                    return 0;
                }
                int laneGuideId = Integer.parseInt(laneGuide.getId().substring(9));
                // The controller returns the path in planar coordinates, and only its last point
                // becomes the new camera target, converted back with Projection.toLonLat. Its y is
                // latitude and its x longitude, hence LatLng(y, x).
                List<Vector2D> positions = this.mController.animateBindPositions(cameraPosition.target, laneGuideId);
                if (!positions.isEmpty()) {
                    Vector2D lastPosition = Projection.toLonLat(positions.get(positions.size() - 1).x, positions.get(positions.size() - 1).y);
                    CameraPosition boundPosition = new CameraPosition(new LatLng(lastPosition.y, lastPosition.x), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
                    // The first animation after a new binding jumps directly.
                    if (this.bindIdChanged) {
                        this.bindIdChanged = false;
                        duration = 0L;
                    }
                    applyUpdate(toUpdateDelegate(CameraUpdateFactory.newCameraPosition(boundPosition)), (int) duration, Integer.parseInt(marker.getId().substring(6)), positions);
                    // The last target is recorded only when the controller returned positions, so
                    // after an empty result the same target can be tried again.
                    this.lastBindPosition = cameraPosition.target;
                }
                return this.mController.getLaneAnimateState(laneGuideId);
            }
            message = "parameter marker sphere exception!";
        } else {
            message = "parameter exception!";
        }
        Log.e("BindLaneGuide()-", message);
        return -1;
    }

    /**
     * Camera move listeners are kept by the controller; without one, nothing is added or removed.
     */
    public void addCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        if (this.mController != null) {
            this.mController.addCameraMoveListenerByController(listener);
        }
    }

    public void removeCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        if (this.mController != null) {
            this.mController.removeCameraMoveListenerByController(listener);
        }
    }

    @Override
    public boolean isIndoorEnabled() {
        return this.indoorEnabled;
    }

    @Override
    public int getFrameTime() {
        if (this.mController != null) {
            return this.mController.getFrameTime();
        } else {
            return 0;
        }
    }

    @Override
    public String getLanguage() {
        return this.language;
    }

    @Override
    public String getViewType() {
        return this.viewType;
    }

    @Override
    public void setFogUse(boolean enabled) {
        if (this.mController != null) {
            this.mController.setFogUse(enabled);
        }

    }

    /**
     * Clamps the ratio to the range 1 to 2 and logs whenever it clamps. Example: 0.5 becomes 1.0,
     * 3.0 becomes 2.0 and 1.5 passes unchanged. NaN fails both comparisons and is passed on as is.
     */
    @Override
    public void setDensityRatio(float ratio) {
        String tag;
        if (this.mController == null) {
            tag = "IMap";
            Log.e(tag, "setDensityRatio: mController is null!");
        } else {
            float clamped;
            StringBuilder builder;
            if (ratio < 1.0F) {
                builder = new StringBuilder();
                builder.append("setDensityRatio Failed, ");
                builder.append(ratio);
                tag = " clamp to 1.0";
                builder.append(tag);
                Logger.debug("MapCore", builder.toString());
                clamped = 1.0F;
            } else {
                clamped = ratio;
                if (ratio > 2.0F) {
                    builder = new StringBuilder();
                    builder.append("setDensityRatio Failed, ");
                    builder.append(ratio);
                    tag = " clamp to 2.0";
                    builder.append(tag);
                    Logger.debug("MapCore", builder.toString());
                    clamped = 2.0F;
                }
            }

            this.mController.setDensityRatio(clamped);
        }
    }

    /**
     * Sets debug flags 1 and 2 together and requests a render, so the change shows at once.
     */
    @Override
    public void setDebugFlagEnabled(boolean enabled) {
        if (this.mController != null) {
            this.mController.setDebugFlag(1, enabled);
            this.mController.setDebugFlag(2, enabled);
            this.mController.requestRender();
        }
    }

    @Override
    public void printRenderDebugLog(boolean enabled) {
        if (this.mController != null) {
            this.mController.printRenderDebugLog(enabled);
        }
    }

    @Override
    public void setDumpSceneSize(int size) {
        if (this.mController != null) {
            this.mController.setDumpSceneSize(size);
        }

    }

    /**
     * Ignored in lite mode.
     */
    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        if (this.liteMode) {
            Logger.info("IMap", "Skip setTrafficEnabled in LiteMode.");
        } else {
            if (this.mController != null) {
                if (trafficEnabled) {
                    this.mController.setTrafficEnabled();
                } else {
                    this.mController.setTrafficDisabled();
                }
            }

        }
    }

    /**
     * Does nothing without a gesture controller, e.g. after release.
     */
    public void resetGesture() {
        if (this.mGestureController != null) {
            this.mGestureController.reset();
        }

    }

    /**
     * These register helpers need an attached controller and do nothing while their listener is
     * null; the setters call them only when mController is set.
     */
    public final void registerTrafficDataListener() {
        if (this.trafficDataListener != null) {
            this.mController.setOnTrafficDataListener(this.trafficDataListener);
        }

    }

    public final void registerUrlCancelListener() {
        if (this.urlCancelListener != null) {
            this.mController.setUrlCancelListener(this.urlCancelListener);
        }

    }

    public final void registerVmpListener() {
        if (this.vmpChangedListener != null) {
            this.mController.setVmpChangedRequestListener(this.vmpChangedListener);
        }

    }

    public final void logDebug(String message) {
        Logger.debug("IMap", message);
    }

    /**
     * The buildings registry must already exist; removeCustomPoi below has the same requirement
     * for custom POIs.
     */
    public void removeBuilding(BuildingImpl building) {
        this.buildings.remove(building);
    }

    /**
     * Removes by the layer's own id; a map that was never created is tolerated.
     */
    public void removeCustomLayer(MarkerOverlay layer) {
        if (this.mapLayers != null) {
            this.mapLayers.remove(layer.getId());
        }
    }

    public void removeCustomPoi(CustomPoiImpl customPoi) {
        this.customPois.remove(customPoi);
    }

    /**
     * Removes the layer from the Java cache and from the controller, skipping each step whose
     * target is absent.
     */
    public void removeLayer(MapLayer layer) {
        if (this.layerCache != null) {
            this.layerCache.remove(layer.getId());
        }
        if (this.mController != null) {
            this.mController.removeLayer(layer.getId());
        }
    }

    /**
     * Rejects the whole call if there are more than 100000 groups or any group holds more than
     * 100000 rects; nothing is sent in that case. rectGroups must not be null.
     */
    @Override
    public void setBubbleViewAreaRects(List rectGroups) {
        if (this.mController == null) {
            return;
        }
        if (rectGroups.size() > 100000) {
            Logger.error("IMap", " setBubbleViewAreaRects naviRectLabel size error");
            return;
        }
        for (Object rects : rectGroups) {
            if (((List) rects).size() > 100000) {
                Logger.error("IMap", " setBubbleViewAreaRects naviRectLabel label size error");
                return;
            }
        }
        this.mController.setBubbleViewAreaRects(rectGroups);
    }

    /**
     * Passing null clears the controller's pending callback, which moveCamera and the animation
     * methods rely on.
     */
    public final void setCancelableCallback(HWMap.CancelableCallback callback) {
        if (this.mController != null) {
            this.mController.setCancelableCallback(callback);
        }
    }

    /**
     * Returns false for a null list or no controller. A list of more than 25 levels is not sent;
     * the built-in 25-entry table is sent instead and its result returned.
     */
    @Override
    public boolean setDataReuse(int dataType, List levels) {
        Log.i("IMap", "setDataReuse: dataType: " + dataType + ", levels: " + levels);
        if (this.mController != null && levels != null) {
            if (levels.size() > 25) {
                Logger.error("IMap", "setDataReuse size error.");
                return this.mController.setDataReuse(dataType,
                        Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 12, 12, 14, 14, 16, 16, 16,
                        16, 16, 16, 16, 16, 16}));
            }
            return this.mController.setDataReuse(dataType, levels);
        }
        return false;
    }

    @Override
    public void setErrorReportListener(HWMap.OnErrorReportListener listener) {
        if (this.mController != null) {
            this.mController.setErrorReportListener(listener);
        }
    }

    /**
     * Needs an attached controller; there is no null check.
     */
    @Override
    public void setFeatureCompleteListener(HWMap.FeatureCompleteListener listener, int type, int level) {
        this.mController.setFeatureCompleteListener(listener, type, level);
    }

    @Override
    public void setIndoorViewListener(HWMap.IndoorViewListener listener) {
        if (this.mController != null) {
            this.mController.setIndoorViewListener(listener);
        }
    }

    /**
     * Only stored; read back through getAnimationListener.
     */
    @Override
    public void setAnimationListener(HWMap.AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void setBoundsForCamera(MapBounds bounds) {
        if (this.mController != null) {
            this.mController.setBoundsForCamera(bounds);
        }
    }

    /**
     * Status goes off first when no GPS fix is known, and gpsActive is set. With my-location on, a
     * null source is ignored and the old source stays active; otherwise a different old source is
     * deactivated before the new one is activated. With my-location off the source is only stored,
     * and a null source clears gpsActive. The container is told a source is enabled in every case
     * except a null source with my-location on.
     */
    @Override
    public void setLocationSource(LocationSource locationSource) {
        if (this.gpsLocation == null) {
            disableStatus();
        }
        this.gpsActive = true;
        if (this.myLocationEnabled) {
            if (locationSource == null) {
                return;
            }
            if (this.gpsSource != null && this.gpsSource != locationSource) {
                this.gpsSource.deactivate();
            }
            this.gpsSource = locationSource;
            locationSource.activate(this.gpsListener);
        } else {
            if (locationSource == null) {
                this.gpsActive = false;
            }
            this.gpsSource = locationSource;
        }
        this.mapViewContainer.setMyLocationSourceEnabled(true);
    }

    /**
     * The old source is deactivated only while my-location is on and it differs from the new one.
     * A null source is stored and the method returns before the container is notified; a non-null
     * one is activated only while my-location is on.
     */
    @Override
    public void setNetworkLocationSource(LocationSource locationSource) {
        if (this.myLocationEnabled && this.networkSource != null && this.networkSource != locationSource) {
            this.networkSource.deactivate();
        }
        this.networkSource = locationSource;
        if (locationSource == null) {
            return;
        }
        if (this.myLocationEnabled) {
            locationSource.activate(this.networkListener);
        }
        this.mapViewContainer.setMyLocationSourceEnabled(true);
    }

    @Override
    public boolean setLodInNavi(boolean enabled, double minDistance, double maxDistance, int level) {
        if (this.mController == null) {
            return false;
        }
        return this.mController.setLodinNavi(enabled, minDistance, maxDistance, level);
    }

    /**
     * Order matters: the controller and lite flag are stored first, because setupGestureController
     * registers the core listeners and applies the initial camera through them. The marker, custom
     * POI, polyline, polygon, circle, ground overlay and building registries are then created; the
     * other registries and the custom layer map appear on first use.
     */
    public void attachController(MapController controller, boolean liteMode) {
        this.mController = controller;
        this.liteMode = liteMode;
        if (this.uiSettings != null) {
            this.uiSettings.setLiteMode(liteMode);
        }
        this.myLocationStyleImpl = new MyLocationStyleImpl(this);
        GestureController.attachController(this.mGestureController, controller);
        setupGestureController();
        initMarkers();
        initCustomPois();
        initPolylines();
        initPolygons();
        initCircles();
        initGroundOverlays();
        initBuildings();
        com.huawei.hms.maps.foundation.FoundationHelper.init();
        // One TileRequestProcessor over a new TileCache serves as URL request, URL cancel, VMP
        // change and error report listener. Since mController is already set, each setter
        // registers it with the controller immediately.
        com.huawei.hms.maps.provider.cache.TileCache.TileRequestProcessor tileRequests =
                new com.huawei.hms.maps.provider.cache.TileCache.TileRequestProcessor(new com.huawei.hms.maps.provider.cache.TileCache());
        setUrlRequestListener(tileRequests);
        setUrlCancelListener(tileRequests);
        setVmpChangedListener(tileRequests);
        setErrorReportListener(tileRequests);
    }

    /**
     * Returns null before attachController.
     */
    @Override
    public MyLocationStyle getMyLocationStyle() {
        if (this.myLocationStyleImpl == null) {
            return null;
        }
        return this.myLocationStyleImpl.getMyLocationStyle();
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle style) {
        if (this.myLocationStyleImpl != null) {
            this.myLocationStyleImpl.setMyLocationStyle(style);
        }
    }

    @Override
    public void setNaviDynamicFPS(boolean enabled, int fps) {
        if (this.mController != null) {
            this.mController.setNaviDynamicFPS(enabled, fps);
        }
    }

    /**
     * Camera listeners are forwarded only when a controller is attached; one set before
     * attachController is not kept for later.
     */
    @Override
    public void setOnCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraChangeListener(listener);
        }
    }

    @Override
    public void setOnCameraIdleListener(HWMap.OnCameraIdleListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraIdleListener(listener);
        }
    }

    @Override
    public void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraMoveCanceledListener(listener);
        }
    }

    @Override
    public void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraMoveListener(listener);
        }
    }

    @Override
    public void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraMoveStartedListener(listener);
        }
    }

    @Override
    public void setOnCameraTouchListener(HWMap.OnCameraTouchListener listener) {
        if (this.mController != null) {
            this.mController.setOnCameraTouchListener(listener);
        }
    }

    /**
     * Plain setters: the listener is stored for its getter and, where listed there, for
     * hasAnyListener.
     */
    @Override
    public void setTrafficListener(HWMap.TrafficListener listener) {
        this.trafficListener = listener;
    }

    @Override
    public void setDataListener(HWMap.DataListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void setNaviListener(HWMap.NaviListener listener) {
        this.naviListener = listener;
    }

    /**
     * Stores the listener for future markers and pushes it to every marker already in the markers
     * registry. markers is used without a check, so this needs attachController to have run. The
     * click and drag setters below work the same way.
     */
    @Override
    public void setMarkerInfoWindowClickListener(MapDelegate.MarkerInfoWindowClickListener listener) {
        this.markerInfoWindowClickListener = listener;
        for (Object marker : this.markers.values()) {
            ((AbstractMarker) marker).setMarkerInfoWindowClickListener(listener);
        }
    }

    @Override
    public void setMarkerClickListener(MapDelegate.MarkerClickListener listener) {
        this.markerClickListener = listener;
        for (Object marker : this.markers.values()) {
            ((AbstractMarker) marker).setMarkerClickListener(listener);
        }
    }

    @Override
    public void setMarkerDragListener(MapDelegate.MarkerDragListener listener) {
        this.markerDragListener = listener;
        for (Object marker : this.markers.values()) {
            ((AbstractMarker) marker).setMarkerDragListener(listener);
        }
    }

    @Override
    public void setMapTouchListener(HWMap.MapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    @Override
    public void setCameraListener(HWMap.CameraListener listener) {
        this.cameraListener = listener;
    }

    @Override
    public void setGestureCallback(MapDelegate.GestureCallback callback) {
        if (this.mGestureController != null) {
            this.mGestureController.setGestureCallback(callback);
        }
    }

    /**
     * The listener is also stored, so setupGestureController can apply it to a rebuilt gesture
     * controller.
     */
    @Override
    public void setGestureListener(HWMap.GestureListener listener) {
        if (this.mGestureController != null) {
            this.mGestureController.setGestureListener(listener);
        }
        this.gestureListener = listener;
    }

    @Override
    public void setOnMapTouchListener(HWMap.OnMapTouchListener listener) {
        if (this.mController != null) {
            this.mController.setOnMapTouchListener(listener);
        }
    }

    @Override
    public void setMapMarkerListener(HWMap.MapMarkerListener listener) {
        this.mapMarkerListener = listener;
    }

    @Override
    public void setMapEventListener(HWMap.MapEventsListener listener) {
        this.mapEventListener = listener;
    }

    @Override
    public void setViewListener(MapDelegate.ViewListener listener) {
        this.mapViewContainer.setViewListener(listener);
    }

    @Override
    public void setOnMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    @Override
    public void setIndoorListener(HWMap.IndoorListener listener) {
        this.indoorListener = listener;
    }

    @Override
    public void setRotateListener(HWMap.RotateListener listener) {
        this.rotateListener = listener;
    }

    @Override
    public void setPoiClickListener(MapDelegate.PoiClickListener listener) {
        this.poiClickListener = listener;
    }

    @Override
    public void setBuildingListener(HWMap.BuildingListener listener) {
        this.buildingListener = listener;
    }

    @Override
    public void setFlyListener(HWMap.FlyListener listener) {
        this.flyListener = listener;
    }

    /**
     * Registered at once only when a controller exists; otherwise it is just stored.
     */
    @Override
    public void setTrafficDataListener(HWMap.OnTrafficDataListener listener) {
        this.trafficDataListener = listener;
        if (this.mController != null) {
            registerTrafficDataListener();
        }
    }

    @Override
    public void setTrafficPoiClickListener(MapDelegate.TrafficPoiClickListener listener) {
        this.trafficPoiClickListener = listener;
    }

    /**
     * Must be called before attachController for applyInitialCamera to see the options.
     */
    public void setMapOptions(MapOptions2 mapOptions) {
        this.mapOptions = mapOptions;
    }

    public void onOptionsApplied() {
        this.isReady = true;
    }

    public void setMapClickable(boolean clickable) {
        this.mapClickable = clickable;
    }

    /**
     * A marker touch consumes the event before the gesture controller sees it; with no gesture
     * controller the event is not consumed.
     */
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (this.mController != null && this.mController.onMarkerTouch(event)) {
            return true;
        }
        return this.mGestureController != null
            && this.mGestureController.onTouchEvent(this.mapViewContainer.getContext(), event);
    }

    public void setMyLocationButtonSelect(boolean selected) {
        this.mapViewContainer.getMapDelegate().setSelected(selected);
    }

    /**
     * Returns the sphere state.
     */
    public boolean ignoresLatitude() {
        return isSphere();
    }

    @Override
    public void setUrlCancelListener(HWMap.UrlCancelListener listener) {
        this.urlCancelListener = listener;
        if (this.mController != null) {
            registerUrlCancelListener();
        }
    }

    /**
     * Also stored, because applyInitialCamera re-registers it with the controller.
     */
    @Override
    public void setUrlRequestListener(HWMap.UrlRequestListener listener) {
        this.urlRequestListener = listener;
        if (this.mController != null) {
            this.mController.setUrlRequestListener(listener);
        }
    }

    @Override
    public void setVmpChangedListener(HWMap.VmpChangedRequestListener listener) {
        this.vmpChangedListener = listener;
        if (this.mController != null) {
            registerVmpListener();
        }
    }

    @Override
    public void setBitmapListener(MapDelegate.BitmapListener listener, Bitmap bitmap) {
        if (this.mGestureController != null) {
            this.mGestureController.setBitmapListener(listener, bitmap);
        }
    }

    /**
     * Rejects the update if any of the three lists has more than 100000 entries; none of them may
     * be null.
     */
    @Override
    public void updateNaviBypassWeaken(List roads, List weakenRoads, List bypassRoads) {
        if (this.mController == null) {
            return;
        }
        if (roads.size() <= 100000 && weakenRoads.size() <= 100000 && bypassRoads.size() <= 100000) {
            this.mController.updateNaviBypassWeaken(roads, weakenRoads, bypassRoads);
            return;
        }
        Log.e("IMap", "updateNaviBypassWeaken: sizse error!");
    }

    /**
     * Always returns false; the options are not read.
     */
    @Override
    public boolean dump(DumpOptions options) {
        return false;
    }

    public HWMap.MapTouchListener getMapTouchListener() {
        return this.mapTouchListener;
    }

    public HWMap.DataListener getDataListener() {
        return this.dataListener;
    }

    public HWMap.CameraListener getCameraListener() {
        return this.cameraListener;
    }

    public HWMap.NaviListener getNaviListener() {
        return this.naviListener;
    }

    public HWMap.TrafficListener getTrafficListener() {
        return this.trafficListener;
    }

    public HWMap.AnimationListener getAnimationListener() {
        return this.animationListener;
    }

    public HWMap.MapMarkerListener getMapMarkerListener() {
        return this.mapMarkerListener;
    }

    public HWMap.MapEventsListener getMapEventListener() {
        return this.mapEventListener;
    }

    public HWMap.IndoorListener getIndoorListener() {
        return this.indoorListener;
    }

    public HWMap.RotateListener getRotateListener() {
        return this.rotateListener;
    }

    public MapDelegate.PoiClickListener getPoiClickListener() {
        return this.poiClickListener;
    }

    public HWMap.BuildingListener getBuildingListener() {
        return this.buildingListener;
    }

    public HWMap.FlyListener getFlyListener() {
        return this.flyListener;
    }

    public MapDelegate.TrafficPoiClickListener getTrafficPoiClickListener() {
        return this.trafficPoiClickListener;
    }

    /**
     * Callback for asynchronous data lookups: raw bytes on success, a version and state for
     * version queries, or a failure.
     */
    public interface DataCallback {
        void onResponse(byte[] data);

        void onDataVersion(String version, String state);

        void onFailure();
    }

    /**
     * Receives the cached language and political values found for a query.
     */
    public interface LangCacheCallback {
        void getLangAndPoliticalCache(String language, String political);
    }

    /**
     * Storage contract for tile data and versions, addressed by table name and key.
     * setupDataSource creates an OfflineTileDatabase as the implementation and registers it with
     * the controller through setDataBaseChangedListener.
     */
    public interface MapDataSource {
        boolean queryLangAndPolitical(String key, MapViewImpl.LangCacheCallback callback);

        boolean getDataVersion(String tableName, String key, MapViewImpl.DataCallback callback);

        String getVmpTileVersion(String key);

        String getTileState(String tableName, String key);

        int saveVmpTileVersion(String key, String version);

        int saveDataVersion(String tableName, String key, String version, String state);

        int saveTile(String tableName, String key, String version, byte[] data);

        int deleteTileTables(String tableName);

        int deleteTileBatch(String tableName, String key, String version);

        int saveTileState(String tableName, String key, String version);

        boolean deleteOfflineTile(String tableName, String key, String version);

        void closeDatabasesMatching(String name);

        int isDatabaseValid(String name);

        int deleteDatabase(String name);

        boolean loadTile(String tableName, String key, String version, MapViewImpl.DataCallback callback);

        boolean loadTemplateTile(String tableName, String key, String version, MapViewImpl.DataCallback callback);

        boolean loadTileData(String tableName, String key, String version, MapViewImpl.DataCallback callback);

        void dispose();
    }

    // Overlays.
    private HWMap.InfoWindowAdapter infoWindowAdapter;
    /**
     * Separate from markerDragListener: getMarkerDragListener returns this field, while the
     * MapDelegate drag listener is the one pushed to markers.
     */
    private HWMap.OnMarkerDragListener onMarkerDragListener;

    /**
     * True both before attachController and after release, since both leave the controller null.
     */
    public boolean isDestroyed() {
        return this.mController == null;
    }

    /**
     * Follows lite mode, not any rotate gesture setting.
     */
    public boolean isRotationDisabled() {
        return this.liteMode;
    }

    public HWMap.InfoWindowAdapter getInfoWindowAdapter() {
        return this.infoWindowAdapter;
    }

    public void setInfoWindowAdapter(HWMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public HWMap.OnMarkerDragListener getMarkerDragListener() {
        return this.onMarkerDragListener;
    }

    public void setOnMarkerDragListener(HWMap.OnMarkerDragListener listener) {
        this.onMarkerDragListener = listener;
    }

    /**
     * Set through setMarkerTapListener, returned by getMarkerClickListener and counted by
     * hasAnyListener.
     */
    private MapDelegate.MarkerTapListener markerTapListener;

    @Override
    public void setMarkerTapListener(MapDelegate.MarkerTapListener listener) {
        this.markerTapListener = listener;
    }

    /**
     * Returns the tap listener, not the field filled by setMarkerClickListener.
     */
    public MapDelegate.MarkerTapListener getMarkerClickListener() {
        return this.markerTapListener;
    }

    /**
     * Counted by hasAnyListener, so setting it makes the touch filter request picks.
     */
    private MapDelegate.MapClickListener mapClickListener;

    @Override
    public void setMapClickListener(MapDelegate.MapClickListener listener) {
        this.mapClickListener = listener;
    }

    public MapDelegate.MapClickListener getMapClickListener() {
        return this.mapClickListener;
    }

    private MapDelegate.MyLocationClickListener myLocationClickListener;

    @Override
    public void setMyLocationClickListener(MapDelegate.MyLocationClickListener listener) {
        this.myLocationClickListener = listener;
    }

    /**
     * Returns the my-location click listener, which hasAnyListener also counts.
     */
    public MapDelegate.MyLocationClickListener getMyLocationListener() {
        return this.myLocationClickListener;
    }

    /**
     * The polygon, polyline and circle click listeners are likewise counted by hasAnyListener.
     */
    private MapDelegate.PolygonClickListener polygonClickListener;

    @Override
    public void setPolygonClickListener(MapDelegate.PolygonClickListener listener) {
        this.polygonClickListener = listener;
    }

    public MapDelegate.PolygonClickListener getPolygonClickListener() {
        return this.polygonClickListener;
    }

    private MapDelegate.PolylineClickListener polylineClickListener;

    @Override
    public void setPolylineClickListener(MapDelegate.PolylineClickListener listener) {
        this.polylineClickListener = listener;
    }

    public MapDelegate.PolylineClickListener getPolylineClickListener() {
        return this.polylineClickListener;
    }

    private MapDelegate.CircleClickListener circleClickListener;

    @Override
    public void setCircleClickListener(MapDelegate.CircleClickListener listener) {
        this.circleClickListener = listener;
    }

    public MapDelegate.CircleClickListener getCircleClickListener() {
        return this.circleClickListener;
    }

    /**
     * The custom POI, ground overlay, lane guide and navi line click listeners are only stored for
     * their getters; hasAnyListener does not check them.
     */
    private MapDelegate.CustomPoiClickListener customPoiClickListener;

    @Override
    public void setCustomPoiClickListener(MapDelegate.CustomPoiClickListener listener) {
        this.customPoiClickListener = listener;
    }

    public MapDelegate.CustomPoiClickListener getCustomPoiClickListener() {
        return this.customPoiClickListener;
    }

    private MapDelegate.GroundOverlayClickListener groundOverlayClickListener;

    @Override
    public void setGroundOverlayClickListener(MapDelegate.GroundOverlayClickListener listener) {
        this.groundOverlayClickListener = listener;
    }

    public MapDelegate.GroundOverlayClickListener getGroundOverlayClickListener() {
        return this.groundOverlayClickListener;
    }

    private MapDelegate.LaneGuideClickListener laneGuideClickListener;

    @Override
    public void setLaneGuideClickListener(MapDelegate.LaneGuideClickListener listener) {
        this.laneGuideClickListener = listener;
    }

    public MapDelegate.LaneGuideClickListener getLaneGuideClickListener() {
        return this.laneGuideClickListener;
    }

    private MapDelegate.NaviLineClickListener naviLineClickListener;

    @Override
    public void setNaviLineClickListener(MapDelegate.NaviLineClickListener listener) {
        this.naviLineClickListener = listener;
    }

    public MapDelegate.NaviLineClickListener getNaviLineClickListener() {
        return this.naviLineClickListener;
    }
}
