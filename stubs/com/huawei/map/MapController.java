// Stand-in for the native map engine (com.huawei.map.MapController, a JNI renderer that is not rebuilt here).
// It keeps the camera (target, zoom, tilt, rotation, view size, padding, zoom limits), converts between the screen
// and LatLng by Web Mercator (flat: tilt does not bend the projection), hands out overlay ids and keeps each
// overlay's last attributes, stores the listeners, fires camera move/idle when the camera changes, answers picks
// at a point from the markers, clickable lines and clickable circles/polygons it holds, asks the URL listener for
// tiles (requestTile), and draws nothing: eased moves end at once, a render request is a frame for the frame
// listener and hands a waiting snapshot (the given bitmap, or a blank one of the view's size) to its listener.
// Engine coordinates have their y axis upwards (GL): screenPositionToLngLat, fromScreenLocation and zoom points
// take y from the bottom of the view; positions it hands back (toScreenLocation, lngLatToScreenPosition) and
// the points of pickFeature/pickMarker are ordinary view coordinates.
package com.huawei.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.GLMapViewDelegate;
import com.huawei.hms.maps.LatLngBounds2;
import com.huawei.hms.maps.MapBounds;
import com.huawei.hms.maps.TileId;
import com.huawei.hms.maps.VisibleRegion2;
import com.huawei.hms.maps.MapTextParcel;
import com.huawei.hms.maps.Releasable;
import com.huawei.hms.maps.TouchListener;
import com.huawei.hms.maps.UpdateListener;
import com.huawei.hms.maps.adv.model.animation.FontSizeAnimation;
import com.huawei.hms.maps.adv.model.animation.LineAnimation;
import com.huawei.hms.maps.model.animation.AlphaAnimation;
import com.huawei.hms.maps.model.animation.RotateAnimation;
import com.huawei.hms.maps.model.animation.ScaleAnimation;
import com.huawei.hms.maps.model.animation.TranslateAnimation;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.DownloadOptions;
import com.huawei.map.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class MapController {
    private static final String TAG = "MapController";

    private static final double EARTH_CIRCUMFERENCE = 4.007501668557849E7d;

    private static final double MAX_LATITUDE = 85.05112878d;

    /** Overlay type codes of the engine, as the overlays pass them. */
    public static final int TYPE_MARKER = 0;

    public static final int TYPE_POLYLINE = 1;

    public static final int TYPE_GROUND_OVERLAY = 3;

    public static final int TYPE_NAVI_LINE = 6;

    public static final int TYPE_CUSTOM_POI = 8;

    public static final int TYPE_COMPASS_MARKER = 9;

    private static final int TYPE_NAVI_ARROW = 20;

    private static final int TYPE_BUILDING = 21;

    private static final int TYPE_HEAT_MAP = 22;

    private static final int TYPE_LAYER = 23;

    private static final int TYPE_TILE_OVERLAY = 24;

    /** Markers are hit within this many pixels (times the density) of their position. */
    private static final float PICK_RADIUS = 24f;

    private final GLMapViewDelegate surface;

    private final float density;

    private final boolean liteMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AtomicInteger nextId = new AtomicInteger(1);

    private final Map<Object, Map<String, Object>> overlays = new ConcurrentHashMap<>();

    private final Map<String, float[]> bitmaps = new ConcurrentHashMap<>();

    private final Map<Long, double[]> capturedCameras = new ConcurrentHashMap<>();

    private final Map<String, Object> settings = Collections.synchronizedMap(new HashMap<String, Object>());

    private final List<String> steps = new CopyOnWriteArrayList<>();

    private final List<HWMap.OnCameraMoveListener> controllerMoveListeners = new CopyOnWriteArrayList<>();

    private final Semaphore fileLock = new Semaphore(1);

    private volatile boolean initSuccess;

    private int width;

    private int height;

    private LatLng position = new LatLng(0d, 0d);

    private double zoom = 3d;

    private double tilt;

    private double rotation;

    private final int[] padding = new int[4];

    private float minZoomLevel = 2f;

    private float maxZoomLevel = 20f;

    private float densityRatio = 1f;

    private boolean moving;

    private LatLngBounds2 cameraBounds;

    private DownloadOptions downloadOptions;

    private int mapType = 1;

    private int mapStyle;

    private int naviStyle;

    private boolean trafficEnabled;

    private int[] trafficIncidentDisplay = new int[0];

    private int[] trafficStateDisplay = new int[0];

    private boolean sphere;

    private int frameTime;

    private int viewPoint;

    private FeaturePickListener featurePickListener;

    private Object tapResponder;

    private Object longPressResponder;

    private Object panResponder;

    private Object scaleResponder;

    private TouchListener markerDragListener;

    private UpdateListener sphereStatusChangeListener;

    private Releasable frameListener;

    private volatile com.huawei.hms.maps.SnapshotReadyListener snapshotListener;

    private volatile Bitmap snapshotBitmap;

    private HWMap.CancelableCallback cancelableCallback;

    private HWMap.OnCameraChangeListener cameraChangeListener;

    private HWMap.OnCameraIdleListener cameraIdleListener;

    private HWMap.OnCameraMoveCanceledListener cameraMoveCanceledListener;

    private HWMap.OnCameraMoveListener cameraMoveListener;

    private HWMap.OnCameraMoveStartedListener cameraMoveStartedListener;

    private HWMap.OnCameraTouchListener cameraTouchListener;

    private HWMap.OnErrorReportListener errorReportListener;

    private HWMap.IndoorViewListener indoorViewListener;

    private HWMap.FeatureCompleteListener featureCompleteListener;

    private HWMap.OnMapTouchListener mapTouchListener;

    private HWMap.OnTrafficDataListener trafficDataListener;

    private HWMap.UrlCancelListener urlCancelListener;

    private HWMap.UrlRequestListener urlRequestListener;

    private HWMap.VmpChangedRequestListener vmpChangedRequestListener;

    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            finishMove();
        }
    };

    public MapController(GLMapViewDelegate surface, Context context, int width, int height, boolean liteMode) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.liteMode = liteMode;
        this.density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static MapController getInstance(GLMapViewDelegate surface, Context context, int width, int height,
        boolean liteMode) {
        return new MapController(surface, context, width, height, liteMode);
    }

    /** Keeps a named start-up step of the controller with its time (now when none is given). */
    public static void recordStep(MapController controller, String step, Date date) {
        String entry = step + "@" + (date == null ? System.currentTimeMillis() : date.getTime());
        if (controller != null) {
            controller.steps.add(entry);
        }
        Log.d(TAG, "step " + entry);
    }

    public static void nativeSetDownload(DownloadOptions options) {
        Log.d(TAG, "download db path " + (options == null ? null : options.getDbPath()));
    }

    // ---------------------------------------------------------------- life

    public boolean init(String cacheDir, String logPath, Object initConfig) {
        settings.put("cacheDir", String.valueOf(cacheDir));
        settings.put("logPath", String.valueOf(logPath));
        initSuccess = true;
        return true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isLiteMode() {
        return liteMode;
    }

    public List<String> getRecordedSteps() {
        return steps;
    }

    /** A setting the map gave the engine, by its name (e.g. "myLocationStyle", "rawStyle", "styleDir"). */
    public Object getSetting(String name) {
        return settings.get(name);
    }

    /** The listener the engine reports picks to. */
    public FeaturePickListener getFeaturePickListener() {
        return featurePickListener;
    }

    /** Frees the engine once the precondition (which may block on the view's pause lock) has passed. */
    public void dispose(final DisposePreCondition preCondition) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (preCondition != null) {
                    preCondition.handlePreCondition();
                }
                synchronized (MapController.this) {
                    initSuccess = false;
                    overlays.clear();
                    bitmaps.clear();
                    capturedCameras.clear();
                    controllerMoveListeners.clear();
                    frameListener = null;
                }
                mainHandler.removeCallbacks(idleTask);
            }
        }, "MapControllerDispose");
        thread.start();
    }

    public void initFontContext() {
        settings.put("fontContext", true);
    }

    public void setUseOpenGLES3(boolean use) {
        settings.put("openGLES3", use);
    }

    public void setDensityRatio(float ratio) {
        densityRatio = ratio;
    }

    public void setTerminalGrade(int grade) {
        settings.put("terminalGrade", grade);
    }

    public void setMLoaded(boolean loaded) {
        settings.put("loaded", loaded);
    }

    public void setBackGroundColor(int color) {
        settings.put("backgroundColor", color);
    }

    public void setDownloadOptions(DownloadOptions options) {
        downloadOptions = options;
    }

    public DownloadOptions getDownloadOptions() {
        return downloadOptions;
    }

    public void onAppPause() {
        settings.put("paused", true);
    }

    public void onAppResume() {
        settings.put("paused", false);
    }

    /** Nothing is drawn; a render request is one frame for the frame listener and a waiting snapshot. */
    public void requestRender() {
        Releasable listener = frameListener;
        if (listener != null) {
            listener.release();
        }
        final com.huawei.hms.maps.SnapshotReadyListener snapshot = snapshotListener;
        if (snapshot != null) {
            snapshotListener = null;
            final Bitmap bitmap = snapshotBitmap != null ? snapshotBitmap
                : Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    snapshot.onSnapshotReady(bitmap);
                }
            });
        }
    }

    /** The next frame's snapshot goes to the listener on the main thread: the given bitmap, else a blank one. */
    public void snapshot(com.huawei.hms.maps.SnapshotReadyListener listener, Bitmap bitmap) {
        snapshotBitmap = bitmap;
        snapshotListener = listener;
        requestRender();
    }

    public void setRequestRenderEnabled(boolean enabled) {
        settings.put("requestRender", enabled);
    }

    public void setDeveloper(boolean developer) {
        settings.put("developer", developer);
    }

    public void setDebugFlag(int flag, boolean enabled) {
        settings.put("debug" + flag, enabled);
    }

    public void printRenderDebugLog(boolean print) {
        settings.put("renderDebugLog", print);
    }

    public void setDumpSceneSize(int size) {
        settings.put("dumpSceneSize", size);
    }

    public void setFrameTime(int time) {
        frameTime = time;
    }

    public int getFrameTime() {
        return frameTime;
    }

    public void setLogFileDir(String dir) {
        settings.put("logFileDir", dir);
    }

    /** Held while style files are rewritten, so the engine does not read them half written. */
    public void getFileLock() {
        fileLock.acquireUninterruptibly();
    }

    public void releaseFileLock() {
        if (fileLock.availablePermits() == 0) {
            fileLock.release();
        }
    }

    // ---------------------------------------------------------------- camera state

    public LatLng getPosition() {
        return position;
    }

    public double getZoom() {
        return zoom;
    }

    public double getTilt() {
        return tilt;
    }

    public double getRotation() {
        return rotation;
    }

    /** The view's size once it is laid out, else the size the engine was created with. */
    public int getWidth() {
        return surface != null && surface.getWidth() > 0 ? surface.getWidth() : width;
    }

    public int getHeight() {
        return surface != null && surface.getHeight() > 0 ? surface.getHeight() : height;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    public boolean setPadding(int left, int top, int right, int bottom) {
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            return false;
        }
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        return true;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
        if (zoom < level) {
            setZoom(level);
        }
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
        if (zoom > level) {
            setZoom(level);
        }
    }

    public void resetZoomLevel() {
        minZoomLevel = 2f;
        maxZoomLevel = 20f;
    }

    public void setZoom(double newZoom) {
        double clamped = clampZoom(newZoom);
        if (clamped != zoom) {
            zoom = clamped;
            cameraChanged();
        }
    }

    /** Zooms keeping the map point under the given engine point (y from the bottom) in place. */
    public void setZoom(double newZoom, float[] point) {
        if (point == null || point.length < 2) {
            setZoom(newZoom);
            return;
        }
        PointF fixed = new PointF(point[0], point[1]);
        LatLng anchor = screenPositionToLngLat(fixed);
        setZoom(newZoom);
        double[] anchorNow = toView(anchor, position, zoom, rotation);
        double[] shift = rotate(anchorNow[0] - fixed.x, anchorNow[1] - (getHeight() - fixed.y), rotation);
        double[] centre = toWorld(position, zoom);
        setPosition(fromWorld(centre[0] + shift[0], centre[1] + shift[1], zoom));
    }

    public void setTilt(double newTilt) {
        double clamped = Math.max(0d, Math.min(liteMode ? 0d : 75d, newTilt));
        if (clamped != tilt) {
            tilt = clamped;
            cameraChanged();
        }
    }

    public void setRotation(double newRotation) {
        double normalized = ((newRotation % 360d) + 360d) % 360d;
        if (normalized != rotation) {
            rotation = normalized;
            cameraChanged();
        }
    }

    public void setPosition(LatLng newPosition) {
        if (newPosition == null || Double.isNaN(newPosition.latitude) || Double.isNaN(newPosition.longitude)) {
            return;
        }
        LatLng normalized = new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, newPosition.latitude)),
            wrapLongitude(newPosition.longitude));
        LatLngBounds2 limits = cameraBounds;
        if (limits != null && limits.southwest != null && limits.northeast != null) {
            normalized = new LatLng(
                Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, normalized.latitude)),
                Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, normalized.longitude)));
        }
        if (!normalized.equals(position)) {
            position = normalized;
            cameraChanged();
        }
    }

    public void setPosition(LatLng newPosition, int duration) {
        setPosition(newPosition);
    }

    public void setZoomEased(double newZoom, int duration) {
        setZoom(newZoom);
    }

    public void setZoomEased(double newZoom, float[] point, int duration) {
        setZoom(newZoom, point);
    }

    /** A zoom by the given delta, as the zoom buttons ask for it. */
    public void setZoomEasedByController(double delta, float[] point, int duration) {
        setZoom(zoom + delta, point);
    }

    public void setZoomEasedByFly(double newZoom, int duration) {
        setZoom(newZoom);
    }

    public void setTiltEased(double newTilt, int duration) {
        setTilt(newTilt);
    }

    public void setRotationEased(double newRotation, int duration) {
        setRotation(newRotation);
    }

    public void setPositionEased(LatLng newPosition, int duration) {
        setPosition(newPosition);
    }

    public void setPositionEased(LatLng newPosition, int duration, int positionEaseTime) {
        setPosition(newPosition);
    }

    public void setPositionEased(LatLng newPosition, int duration, int positionEaseTime, int scaleEaseTime,
        int maxPointSize) {
        setPosition(newPosition);
    }

    /** Eases to the position given before by setAutoZoomLocatePosition. */
    public void setPositionEased(int duration, int positionEaseTime, int scaleEaseTime, float src) {
        Object target = settings.get("autoZoomLocatePosition");
        if (target instanceof LatLng) {
            setPosition((LatLng) target);
        }
    }

    /** Eases along the given positions (LatLng) to the last one, turned to the given bearing. */
    public void setPositionEased(int duration, int positionEaseTime, float bearing, List positions) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        Object last = positions.get(positions.size() - 1);
        if (last instanceof LatLng) {
            setPosition((LatLng) last);
        }
        if (!Float.isNaN(bearing)) {
            setRotation(bearing);
        }
    }

    public void setPositionEasedByFly(LatLng newPosition, int duration) {
        setPosition(newPosition);
    }

    /** Moves the map by the given pixels of the view. */
    public void mapScrollBy(float x, float y, int duration) {
        double[] shift = rotate(x, y, rotation);
        double[] centre = toWorld(position, zoom);
        setPosition(fromWorld(centre[0] + shift[0], centre[1] + shift[1], zoom));
    }

    /** Keeps the fly parameters of the next fly-to move. */
    public void setFlyAnimate(LatLng target, double flyZoom, double bearing, double flyTilt, double factor) {
        settings.put("flyTarget", target == null ? "" : target);
        settings.put("flyFactor", factor);
    }

    /** The callback of the move running now: called when it ends, or at once when the camera is still. */
    public void setCancelableCallback(HWMap.CancelableCallback callback) {
        if (callback != null && !moving) {
            callback.onFinish();
            return;
        }
        cancelableCallback = callback;
    }

    public void stopAnimation() {
        if (!moving) {
            return;
        }
        mainHandler.removeCallbacks(idleTask);
        moving = false;
        HWMap.CancelableCallback callback = cancelableCallback;
        cancelableCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
        if (cameraMoveCanceledListener != null) {
            cameraMoveCanceledListener.onCameraMoveCanceled();
        }
        fireIdle();
    }

    /** The zoom at which the camera, at the given distance (metres) from the centre, sees the view's height. */
    public double getZoomByDistanceToCenter(double distance) {
        // a 60 degree vertical field of view: the view's half height spans distance * tan(30°) metres
        double metersPerPixel = distance * Math.tan(Math.toRadians(30d)) / (getHeight() / 2d);
        return clampZoom(log2(EARTH_CIRCUMFERENCE / (tileSize() * metersPerPixel)));
    }

    public boolean setViewPoint(int point) {
        viewPoint = point;
        return true;
    }

    public void setZoomByFixedPoint(boolean fixed, float x, float y) {
        settings.put("zoomFixedPoint", fixed ? new PointF(x, y) : "");
    }

    public boolean isSphere() {
        return sphere;
    }

    public boolean setSphere(boolean sphere, boolean animate, boolean keepState) {
        this.sphere = sphere;
        if (sphereStatusChangeListener != null) {
            sphereStatusChangeListener.onUpdate();
        }
        return true;
    }

    public void setSphereStatusChangeListener(UpdateListener listener) {
        sphereStatusChangeListener = listener;
    }

    // ---------------------------------------------------------------- auto zoom and navigation settings

    public void setAutoZoom(boolean enabled) {
        settings.put("autoZoom", enabled);
    }

    public boolean setAutoZoomTiltTime(int time) {
        settings.put("autoZoomTiltTime", time);
        return true;
    }

    public boolean setAutoZoomLevelTime(int time) {
        settings.put("autoZoomLevelTime", time);
        return true;
    }

    public boolean setAutoZoomMinTilt(int type, float minTilt) {
        settings.put("autoZoomMinTilt" + type, minTilt);
        return true;
    }

    public boolean setAutoZoomTargetTilt(int type, float targetTilt) {
        settings.put("autoZoomTargetTilt" + type, targetTilt);
        return true;
    }

    public boolean setAutoZoomLevel(int type, float minLevel, float maxLevel) {
        if (minLevel > maxLevel) {
            return false;
        }
        settings.put("autoZoomLevel" + type, new float[] {minLevel, maxLevel});
        return true;
    }

    public void setAutoZoomMarkerScreenPosition(int x, int y) {
        settings.put("autoZoomMarkerScreenPosition", new Point(x, y));
    }

    public void setAutoZoomCrossingPointsWithType(int type, LatLng point, int distance) {
        settings.put("autoZoomCrossing" + type, point == null ? "" : point);
    }

    public void setAutoZoomControlArea(int left, int top, int right, int bottom) {
        settings.put("autoZoomControlArea", new int[] {left, top, right, bottom});
    }

    public void setAutoZoomLocatePosition(LatLng target) {
        if (target != null) {
            settings.put("autoZoomLocatePosition", target);
        }
    }

    public void setTiltUpdate(boolean update) {
        settings.put("tiltUpdate", update);
    }

    public void setNaviChangeRule(int rule, float value) {
        settings.put("naviChangeRule" + rule, value);
    }

    public boolean setLodinNavi(boolean enabled, double lod, double distance, int level) {
        settings.put("lodInNavi", enabled);
        return true;
    }

    public void setNaviDynamicFPS(boolean enabled, int fps) {
        settings.put("naviDynamicFps", enabled ? fps : 0);
    }

    public int getLaneAnimateState(int laneGuideId) {
        return overlays.containsKey(laneGuideId) ? 1 : 0;
    }

    /** The points (Web Mercator metres) a camera bound to the lane guide passes on its way to the target. */
    public List<com.huawei.hms.maps.Vector2D> animateBindPositions(LatLng target, int laneGuideId) {
        List<com.huawei.hms.maps.Vector2D> positions = new ArrayList<>();
        if (target != null) {
            positions.add(com.huawei.hms.maps.Projection.toPlane(target.longitude, target.latitude));
        }
        return positions;
    }

    /**
     * Finds the zoom and centre that show the bounds in a box of the given size (the view's when 0) inside the
     * padding (left, right, top, bottom) and hands them to the listener.
     */
    public boolean getLatLngBounds(LatLngBounds2 bounds, double boxWidth, double boxHeight, double[] boxPadding,
        LatLngBoundsListener listener) {
        if (bounds == null || bounds.southwest == null || bounds.northeast == null || listener == null) {
            return false;
        }
        double[] pad = boxPadding != null && boxPadding.length >= 4 ? boxPadding : new double[4];
        double availableWidth = (boxWidth > 0 ? boxWidth : getWidth()) - pad[0] - pad[1];
        double availableHeight = (boxHeight > 0 ? boxHeight : getHeight()) - pad[2] - pad[3];
        double[] southWest = toWorld(bounds.southwest, 0d);
        double[] northEast = toWorld(bounds.northeast, 0d);
        double spanX = northEast[0] - southWest[0];
        if (spanX < 0) {
            spanX += tileSize();
        }
        double spanY = southWest[1] - northEast[1];
        if (availableWidth <= 0 || availableHeight <= 0 || spanY < 0) {
            return false;
        }
        double fitZoom = log2(Math.min(availableWidth / Math.max(spanX, 1e-9), availableHeight / Math.max(spanY, 1e-9)));
        fitZoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, fitZoom));
        double scale = Math.pow(2d, fitZoom);
        double centreX = (southWest[0] + spanX / 2d) * scale + (pad[1] - pad[0]) / 2d;
        double centreY = (northEast[1] + spanY / 2d) * scale + (pad[3] - pad[2]) / 2d;
        listener.getResult(fitZoom, fromWorld(centreX, centreY, fitZoom));
        return true;
    }

    /** Keeps the camera target inside the bounds (none: anywhere). */
    public void setBoundsForCamera(MapBounds bounds) {
        cameraBounds = bounds == null ? null : bounds.bounds;
        setPosition(position);
    }

    /** Shows the bounds around the given centre, with the padding on each side. */
    public void setLatLngBoundsCenter(MapBounds bounds, final LatLng center, int boundsPadding) {
        if (bounds == null || center == null) {
            return;
        }
        double[] pad = {boundsPadding, boundsPadding, boundsPadding, boundsPadding};
        getLatLngBounds(bounds.bounds, 0d, 0d, pad, new LatLngBoundsListener() {
            @Override
            public void getResult(double fitZoom, LatLng fitCenter) {
                setZoom(fitZoom);
                setPosition(center);
            }
        });
    }

    // ---------------------------------------------------------------- projection

    /** The corners of the view on the map and the bounds around them. */
    public VisibleRegion2 getVisibleRegion() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        LatLng nearLeft = fromView(0, viewHeight, position, zoom, rotation);
        LatLng nearRight = fromView(viewWidth, viewHeight, position, zoom, rotation);
        LatLng farLeft = fromView(0, 0, position, zoom, rotation);
        LatLng farRight = fromView(viewWidth, 0, position, zoom, rotation);
        LatLng[] corners = {nearLeft, nearRight, farLeft, farRight};
        double south = 90d;
        double north = -90d;
        double west = 180d;
        double east = -180d;
        for (LatLng corner : corners) {
            south = Math.min(south, corner.latitude);
            north = Math.max(north, corner.latitude);
            west = Math.min(west, corner.longitude);
            east = Math.max(east, corner.longitude);
        }
        return new VisibleRegion2(nearLeft, nearRight, farLeft, farRight,
            new LatLngBounds2(new LatLng(south, west), new LatLng(north, east)));
    }

    /** The tile (x east, y south) of the given zoom level holding the point. */
    public TileId getTileIdFromLonLat(double longitude, double latitude, int level) {
        int tiles = 1 << Math.max(0, level);
        double[] world = toWorld(new LatLng(latitude, longitude), level);
        int x = (int) Math.max(0, Math.min(tiles - 1, Math.floor(world[0] / tileSize())));
        int y = (int) Math.max(0, Math.min(tiles - 1, Math.floor(world[1] / tileSize())));
        return new TileId(x, y, level);
    }

    /** The tiles of the current zoom level that the view shows. */
    public List<TileId> getCurrentScreenTileIds() {
        int level = (int) Math.floor(zoom);
        VisibleRegion2 region = getVisibleRegion();
        TileId northWest = getTileIdFromLonLat(region.latLngBounds.southwest.longitude,
            region.latLngBounds.northeast.latitude, level);
        TileId southEast = getTileIdFromLonLat(region.latLngBounds.northeast.longitude,
            region.latLngBounds.southwest.latitude, level);
        List<TileId> tileIds = new ArrayList<>();
        for (int x = northWest.x; x <= southEast.x; x++) {
            for (int y = northWest.y; y <= southEast.y; y++) {
                tileIds.add(new TileId(x, y, level));
            }
        }
        return tileIds;
    }

    /** Keeps the camera as it is now; the returned id converts with it later. */
    public long captureCamera() {
        long id = nextId.getAndIncrement();
        capturedCameras.put(id, new double[] {position.latitude, position.longitude, zoom, rotation});
        return id;
    }

    /** Engine point (y from the bottom) to LatLng, with the captured camera. */
    public LatLng fromScreenLocation(long cameraId, Point point) {
        double[] camera = capturedCameras.get(cameraId);
        if (camera == null || point == null) {
            return new LatLng(Double.NaN, Double.NaN);
        }
        return fromView(point.x, getHeight() - point.y, new LatLng(camera[0], camera[1]), camera[2], camera[3]);
    }

    /** LatLng to a view point, with the captured camera. */
    public Point toScreenLocation(long cameraId, LatLng latLng) {
        double[] camera = capturedCameras.get(cameraId);
        if (camera == null || latLng == null) {
            return new Point();
        }
        double[] view = toView(latLng, new LatLng(camera[0], camera[1]), camera[2], camera[3]);
        return new Point((int) Math.round(view[0]), (int) Math.round(view[1]));
    }

    /** Engine point (y from the bottom) to LatLng. */
    public LatLng screenPositionToLngLat(PointF point) {
        return fromView(point.x, getHeight() - point.y, position, zoom, rotation);
    }

    public LatLng screenPositionToLngLat(PointF point, double altitude) {
        return screenPositionToLngLat(point);
    }

    /** LatLng to a view point. */
    public PointF lngLatToScreenPosition(LatLng latLng, double altitude) {
        if (latLng == null) {
            return new PointF(Float.NaN, Float.NaN);
        }
        double[] view = toView(latLng, position, zoom, rotation);
        return new PointF((float) view[0], (float) view[1]);
    }

    // ---------------------------------------------------------------- styles and layers

    public void switchMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean switchMapStyle(int style) {
        mapStyle = style;
        return true;
    }

    public boolean switchNaviStyle(int style) {
        naviStyle = style;
        return true;
    }

    public int getCurrentMapStyle() {
        return mapStyle;
    }

    public int getCurrentNaviStyle() {
        return naviStyle;
    }

    public boolean loadRawResourceStyle(MapTextParcel style) {
        if (style == null) {
            return false;
        }
        settings.put("rawStyle", style);
        return true;
    }

    public void updateMapStyle() {
        settings.put("styleUpdates", ((Integer) settings.getOrDefault("styleUpdates", 0)) + 1);
    }

    public void setStyleDir(String dir) {
        settings.put("styleDir", dir);
    }

    public boolean setStyleChangeAnimationEnable(boolean enabled) {
        settings.put("styleChangeAnimation", enabled);
        return true;
    }

    public void setSkyImage(String image) {
        settings.put("skyImage", image);
    }

    public void setFogUse(boolean use) {
        settings.put("fog", use);
    }

    public void setLangType(String language) {
        settings.put("language", language);
    }

    public void setViewType(String type) {
        settings.put("viewType", type);
    }

    public void setTrafficEnabled() {
        trafficEnabled = true;
    }

    public void setTrafficDisabled() {
        trafficEnabled = false;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficIncidentDisplay(int[] codes, boolean display) {
        trafficIncidentDisplay = display ? codes.clone() : new int[0];
    }

    public int[] getTrafficIncidentDisplay() {
        return trafficIncidentDisplay;
    }

    public void setTrafficIncidentDisplayByEventCode(int type, int[] codes, boolean display) {
        settings.put("trafficIncident" + type, display ? codes.clone() : new int[0]);
    }

    public void setTrafficStateDisplay(int[] states, boolean display) {
        trafficStateDisplay = display ? states.clone() : new int[0];
    }

    public int[] getTrafficStateDisplay() {
        return trafficStateDisplay;
    }

    public void setBuildingsEnabled(boolean enabled) {
        settings.put("buildings", enabled);
    }

    public boolean set3dBuildingEnabled(boolean enabled) {
        settings.put("3dBuildings", enabled);
        return true;
    }

    public boolean setBuildingRounding(boolean enabled) {
        settings.put("buildingRounding", enabled);
        return true;
    }

    public boolean isConstructBuilding() {
        return Boolean.TRUE.equals(settings.get("3dBuildings"));
    }

    public boolean setShadowSwitch(boolean enabled) {
        settings.put("shadow", enabled);
        return true;
    }

    public boolean setShadowSwitchTilt(boolean enabled) {
        settings.put("shadowTilt", enabled);
        return true;
    }

    public boolean render3DTerrain(boolean enabled) {
        settings.put("terrain", enabled);
        return true;
    }

    public void terrain3DScale(float scale) {
        settings.put("terrainScale", scale);
    }

    public void vectorTerrianLayerEnabled(boolean enabled) {
        settings.put("vectorTerrain", enabled);
    }

    public void setShowIndoorState(boolean show) {
        settings.put("indoor", show);
    }

    public void switchIndoorFloor(String buildingId, String floor) {
        settings.put("indoorFloor", floor == null ? "" : floor);
    }

    public String getCurrFloorName() {
        return (String) settings.getOrDefault("indoorFloor", "");
    }

    public void setIndoorViewListener(HWMap.IndoorViewListener listener) {
        indoorViewListener = listener;
    }

    public boolean setLaneEnabled(boolean enabled, int level) {
        settings.put("lane", enabled ? level : -1);
        return true;
    }

    public void setNaviType(int type) {
        settings.put("naviType", type);
    }

    public boolean setNaviBypassWeakenEnable(boolean enabled) {
        settings.put("bypassWeaken", enabled);
        return true;
    }

    public void updateNaviBypassWeaken(List first, List second, List third) {
        settings.put("bypassWeakenLinks", first == null ? 0 : first.size());
    }

    public void setBubbleViewArea(int left, int top, int right, int bottom) {
        settings.put("bubbleViewArea", new int[] {left, top, right, bottom});
    }

    public void setBubbleViewAreaRects(List rects) {
        settings.put("bubbleViewAreaRects", rects == null ? new ArrayList<>() : rects);
    }

    public boolean cutTileRenderArea(int left, int top, int right, int bottom) {
        settings.put("tileRenderArea", new int[] {left, top, right, bottom});
        return true;
    }

    public boolean addGuideArrow(double longitude, double latitude, double angle) {
        overlays.put("guideArrow", attributes(TYPE_NAVI_ARROW, "longitude", longitude, "latitude", latitude,
            "angle", angle));
        return true;
    }

    public void clearGuideArrow() {
        overlays.remove("guideArrow");
    }

    public boolean buildFence(List points, int type, double height, int gap, int color, double width) {
        overlays.put("fence", attributes(TYPE_NAVI_ARROW, "points", points, "type", type, "height", height));
        return true;
    }

    public void hideFence() {
        overlays.remove("fence");
    }

    public void setMyLocationStyle(String style) {
        settings.put("myLocationStyle", style);
    }

    public void setCurrentLocation(double longitude, double latitude, double altitude, float accuracy,
        float bearing) {
        settings.put("currentLocation", new LatLng(latitude, longitude));
    }

    public LatLng getCurrentLocation() {
        return (LatLng) settings.get("currentLocation");
    }

    public void setStatus(boolean visible, boolean active) {
        settings.put("myLocationVisible", visible);
    }

    // ---------------------------------------------------------------- data

    public void setCommonDir(int type, String dir) {
        settings.put("dir" + type, dir);
    }

    public void setCommonRootDir(String dir) {
        settings.put("rootDir", dir);
    }

    public String getDirbyType(int type) {
        Object dir = settings.get("dir" + type);
        return dir == null ? settings.getOrDefault("rootDir", "") + "/" + type : (String) dir;
    }

    public void setDataBaseChangedListener(com.huawei.hms.maps.MapViewImpl.MapDataSource source) {
        settings.put("dataSource", source);
    }

    public void setDataBaseState(boolean state) {
        settings.put("dataBase", state);
    }

    public void setHybricDataBaseState(int type, boolean state) {
        settings.put("hybridDataBase" + type, state);
    }

    public void setHybricDbVersion(int type, String version) {
        settings.put("hybridDbVersion" + type, version);
    }

    public void offlineMapEnabled(boolean enabled) {
        settings.put("offline", enabled);
    }

    public void onlineMapEnabled(boolean enabled) {
        settings.put("online", enabled);
    }

    public void setOfflineAgentEnabled(boolean enabled) {
        settings.put("offlineAgent", enabled);
    }

    public boolean offlineFileDelete(String fileName) {
        return settings.remove("offlineFile:" + fileName) != null;
    }

    public void offlineFileReady(String fileName) {
        settings.put("offlineFile:" + fileName, true);
    }

    public void delDataBase() {
        settings.put("dataBase", false);
    }

    public boolean deleteTiles(String tileKey, int type) {
        return tileKey != null && !tileKey.isEmpty();
    }

    public void disasterRecoveryEnable(boolean enabled) {
        settings.put("disasterRecovery", enabled);
    }

    public boolean setDataReuse(int dataType, List levels) {
        settings.put("dataReuse" + dataType, levels == null ? new ArrayList<>() : levels);
        return true;
    }

    // ---------------------------------------------------------------- input and listeners

    public void setFeaturePickListener(FeaturePickListener listener) {
        featurePickListener = listener;
    }

    /**
     * A tap at a view point: the nearest marker within reach is picked, else a clickable line within reach, else a
     * clickable circle or polygon containing the point, else nothing.
     */
    public void pickFeature(float x, float y) {
        FeaturePickListener listener = featurePickListener;
        if (listener == null) {
            return;
        }
        float engineY = getHeight() - y;
        int markerId = pickMarker(x, y, false);
        int lineId = markerId == 0 ? pickShape(x, y, true) : 0;
        int areaId = markerId == 0 && lineId == 0 ? pickShape(x, y, false) : 0;
        if (markerId != 0) {
            Map<String, String> features = new HashMap<>();
            features.put("MarkerID", String.valueOf(markerId));
            listener.onFeaturePickMarker(features, x, engineY);
        } else if (lineId != 0) {
            listener.onNaviLinePick(lineId, Integer.valueOf(TYPE_NAVI_LINE).equals(overlays.get(lineId).get("type")));
        } else if (areaId != 0) {
            listener.onPolygonPick(areaId);
        } else {
            listener.onNothingPick(x, engineY);
        }
    }

    /** The id of a visible clickable line within reach of the view point (lines), or circle/polygon containing it. */
    private int pickShape(float x, float y, boolean lines) {
        LatLng at = fromView(x, y, position, zoom, rotation);
        for (Map.Entry<Object, Map<String, Object>> entry : overlays.entrySet()) {
            Map<String, Object> attrs = entry.getValue();
            if (!(entry.getKey() instanceof Integer) || !Boolean.TRUE.equals(attrs.get("clickable"))
                || Boolean.FALSE.equals(attrs.get("visible"))) {
                continue;
            }
            int type = (Integer) attrs.get("type");
            boolean hit;
            if (lines) {
                hit = (type == TYPE_POLYLINE || type == TYPE_NAVI_LINE) && nearLine(attrs.get("points"), x, y);
            } else if (type == TYPE_CIRCLE) {
                LatLng centre = overlayPosition(attrs);
                hit = centre != null && metres(centre, at) <= number(attrs.get("radius"));
            } else {
                hit = type == TYPE_POLYGON && inRing(attrs.get("points"), at);
                for (Object hole : hit ? (List<?>) attrs.get("holes") : Collections.emptyList()) {
                    hit &= !inRing(hole, at);
                }
            }
            if (hit) {
                return (Integer) entry.getKey();
            }
        }
        return 0;
    }

    /** Whether a view point is within pick reach of a line given as lon/lat pairs. */
    private boolean nearLine(Object points, float x, float y) {
        double[] coords = points instanceof double[] ? (double[]) points : new double[0];
        double[] last = null;
        for (int i = 0; i + 1 < coords.length; i += 2) {
            double[] view = toView(new LatLng(coords[i + 1], coords[i]), position, zoom, rotation);
            if (last != null) {
                double dx = view[0] - last[0];
                double dy = view[1] - last[1];
                double length = dx * dx + dy * dy;
                double t = length == 0 ? 0 : ((x - last[0]) * dx + (y - last[1]) * dy) / length;
                t = Math.max(0, Math.min(1, t));
                if (Math.hypot(last[0] + t * dx - x, last[1] + t * dy - y) <= PICK_RADIUS * density) {
                    return true;
                }
            }
            last = view;
        }
        return false;
    }

    /** Whether a point lies inside a ring of lon/lat pairs (even-odd rule). */
    private static boolean inRing(Object ring, LatLng at) {
        double[] coords = ring instanceof double[] ? (double[]) ring : new double[0];
        boolean inside = false;
        for (int i = 0, j = coords.length - 2; i + 1 < coords.length; j = i, i += 2) {
            if ((coords[i + 1] > at.latitude) != (coords[j + 1] > at.latitude)) {
                double crossing = coords[i] + (coords[j] - coords[i]) * (at.latitude - coords[i + 1])
                    / (coords[j + 1] - coords[i + 1]);
                inside ^= at.longitude < crossing;
            }
        }
        return inside;
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.sin(Math.toRadians(b.latitude - a.latitude) / 2d);
        double dLon = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2d);
        double h = dLat * dLat
            + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * dLon * dLon;
        return EARTH_CIRCUMFERENCE / Math.PI * Math.asin(Math.sqrt(Math.min(1d, h)));
    }

    /** The id of the topmost visible marker within reach of the view point, or 0. */
    public int pickMarker(float x, float y, boolean draggableOnly) {
        int best = 0;
        double bestZIndex = -Double.MAX_VALUE;
        double reach = PICK_RADIUS * density;
        for (Map.Entry<Object, Map<String, Object>> entry : overlays.entrySet()) {
            Map<String, Object> attrs = entry.getValue();
            if (!(entry.getKey() instanceof Integer) || !Integer.valueOf(TYPE_MARKER).equals(attrs.get("type"))
                || Boolean.FALSE.equals(attrs.get("visible"))
                || (draggableOnly && !Boolean.TRUE.equals(attrs.get("draggable")))) {
                continue;
            }
            LatLng latLng = overlayPosition(attrs);
            if (latLng == null) {
                continue;
            }
            double[] view = toView(latLng, position, zoom, rotation);
            double zIndex = Double.isNaN(number(attrs.get("zIndex"))) ? 0d : number(attrs.get("zIndex"));
            if (Math.hypot(view[0] - x, view[1] - y) <= reach && zIndex >= bestZIndex) {
                best = (Integer) entry.getKey();
                bestZIndex = zIndex;
            }
        }
        return best;
    }

    public void setTapResponder(Object responder) {
        tapResponder = responder;
    }

    public void setLongPressResponder(Object responder) {
        longPressResponder = responder;
    }

    public void setPanResponder(Object responder) {
        panResponder = responder;
    }

    public void setScaleResponder(Object responder) {
        scaleResponder = responder;
    }

    public void setTouchResponder() {
        settings.put("touchResponder", true);
    }

    public void setDoubleTapResponder() {
        settings.put("doubleTapResponder", true);
    }

    public void setRotateResponder() {
        settings.put("rotateResponder", true);
    }

    public void setShoveResponder() {
        settings.put("shoveResponder", true);
    }

    public void setMultPointerTapResponder() {
        settings.put("multiPointerTapResponder", true);
    }

    public void setMarkerDragListener(TouchListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(HWMap.OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener listener) {
        cameraMoveCanceledListener = listener;
    }

    public void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraTouchListener(HWMap.OnCameraTouchListener listener) {
        cameraTouchListener = listener;
    }

    public void addCameraMoveListenerByController(HWMap.OnCameraMoveListener listener) {
        if (listener != null && !controllerMoveListeners.contains(listener)) {
            controllerMoveListeners.add(listener);
        }
    }

    public void removeCameraMoveListenerByController(HWMap.OnCameraMoveListener listener) {
        controllerMoveListeners.remove(listener);
    }

    public void setOnMapTouchListener(HWMap.OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnTrafficDataListener(HWMap.OnTrafficDataListener listener) {
        trafficDataListener = listener;
    }

    public void setUrlRequestListener(HWMap.UrlRequestListener listener) {
        urlRequestListener = listener;
    }

    public void setUrlCancelListener(HWMap.UrlCancelListener listener) {
        urlCancelListener = listener;
    }

    public void setVmpChangedRequestListener(HWMap.VmpChangedRequestListener listener) {
        vmpChangedRequestListener = listener;
    }

    public void setErrorReportListener(HWMap.OnErrorReportListener listener) {
        errorReportListener = listener;
    }

    public void setFeatureCompleteListener(HWMap.FeatureCompleteListener listener, int type, int level) {
        featureCompleteListener = listener;
    }

    /** The engine calls release() on the frame listener at each frame (here: each render request). */
    public void setFrameListener(Releasable listener) {
        frameListener = listener;
    }

    // ---------------------------------------------------------------- overlays: common

    /** The attributes last given to an overlay (its type under "type"), or null when there is no such overlay. */
    public Map<String, Object> getOverlayAttributes(Object overlayId) {
        return overlays.get(overlayId);
    }

    /** The ids of the overlays of one engine type. */
    public List<Object> getOverlayIds(int type) {
        List<Object> ids = new ArrayList<>();
        for (Map.Entry<Object, Map<String, Object>> entry : overlays.entrySet()) {
            if (Integer.valueOf(type).equals(entry.getValue().get("type"))) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /** Keeps the bitmap's size under its key; answers {1, width, height}. */
    public float[] loadBitmap(String key, int[] pixels, int bitmapWidth, int bitmapHeight, int level) {
        if (key == null || pixels == null || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return new float[] {0f, 0f, 0f};
        }
        float[] info = {1f, bitmapWidth, bitmapHeight};
        bitmaps.put(key + "@" + level, info);
        return info.clone();
    }

    public float[] getBitmapInfoFromCache(String key, int level) {
        float[] info = bitmaps.get(key + "@" + level);
        return info == null ? new float[] {0f} : info.clone();
    }

    public boolean setOverlayIcon(int overlayId, int type, String bitmapKey, int slot) {
        return set(overlayId, "icon" + slot, bitmapKey);
    }

    public boolean setOverlayClickable(int overlayId, boolean clickable, int type) {
        return set(overlayId, "clickable", clickable);
    }

    public LatLng getOverlayPosition(int overlayId, int type) {
        Map<String, Object> attrs = overlays.get(overlayId);
        return attrs == null ? null : overlayPosition(attrs);
    }

    public double getOverlayAltitude(int overlayId, int type) {
        Map<String, Object> attrs = overlays.get(overlayId);
        return attrs == null ? Double.NaN : number(attrs.get("altitude"));
    }

    public boolean clearOverlayAnimation(int overlayId, int type) {
        return set(overlayId, "animation", "");
    }

    /** Animations end at once: the overlay takes the animation's end value. */
    public boolean startAlphaAnimation(long overlayId, AlphaAnimation animation, int type) {
        return animation != null && set((int) overlayId, "alpha", animation.toAlpha);
    }

    public boolean startRotateAnimation(long overlayId, RotateAnimation animation, int type) {
        return animation != null && set((int) overlayId, "rotation", animation.toDegree);
    }

    public boolean startScaleAnimation(long overlayId, ScaleAnimation animation, int type) {
        return animation != null && set((int) overlayId, "scale", new float[] {animation.toX, animation.toY});
    }

    public boolean startTranslateAnimation(long overlayId, TranslateAnimation animation, int type) {
        return animation != null && animation.target != null
            && set((int) overlayId, "latitude", animation.target.latitude)
            && set((int) overlayId, "longitude", animation.target.longitude);
    }

    /** Moves the marker along the navigation line by the translate animation. */
    public boolean setMarkerWithNaviLineLocation(int markerId, int naviLineId, TranslateAnimation animation,
        long duration) {
        return overlays.containsKey(naviLineId) && set(markerId, "naviLine", naviLineId)
            && startTranslateAnimation(markerId, animation, TYPE_MARKER);
    }

    public boolean startFontSizeAnimation(long overlayId, FontSizeAnimation animation, int type) {
        return animation != null && set((int) overlayId, "titleSize", animation.toSize);
    }

    public boolean startNaviLineExtendAnimation(int lineId, LineAnimation animation) {
        return animation != null && set(lineId, "animation", animation);
    }

    public boolean startNaviLineAlphaAnimation(int lineId, LineAnimation animation) {
        return animation != null && set(lineId, "animation", animation);
    }

    // ---------------------------------------------------------------- markers

    /** Adds a marker from its attribute JSON (longitude, latitude, altitude, visible, zIndex, ...). */
    public int addMarkerWithAttr(String json, String bitmapKey) {
        Map<String, Object> attrs = parseJson(json, TYPE_MARKER);
        if (attrs == null) {
            return 0;
        }
        attrs.put("icon0", bitmapKey);
        return add(attrs);
    }

    public boolean removeMarker(int markerId) {
        return remove(markerId);
    }

    /** Moves a marker: x is the longitude, y the latitude. */
    public boolean setMarkerPoint(int markerId, double x, double y, double altitude) {
        return set(markerId, "longitude", x) && set(markerId, "latitude", y) && set(markerId, "altitude", altitude);
    }

    public boolean setMarkerFlat(int markerId, boolean flat) {
        return set(markerId, "flat", flat);
    }

    public boolean setMarkerIsCollision(int markerId, boolean collision) {
        return set(markerId, "collision", collision);
    }

    public boolean setMarkerIsVehicleLogo(int markerId, boolean vehicleLogo) {
        return set(markerId, "vehicleLogo", vehicleLogo);
    }

    public boolean setMarkerDraggable(int markerId, boolean draggable) {
        return set(markerId, "draggable", draggable);
    }

    public boolean setMarkerVehicleNavi(int markerId, boolean vehicleNavi) {
        return set(markerId, "vehicleNavi", vehicleNavi);
    }

    public boolean setMarkerOrder(int markerId, float zIndex) {
        return set(markerId, "zIndex", zIndex);
    }

    public boolean setMarkerAlpha(int markerId, float alpha) {
        return set(markerId, "alpha", alpha);
    }

    public boolean setMarkerVisible(int markerId, boolean visible) {
        return set(markerId, "visible", visible);
    }

    public boolean setMarkerAnchor(int markerId, float anchorU, float anchorV) {
        return set(markerId, "anchorU", anchorU) && set(markerId, "anchorV", anchorV);
    }

    public boolean setMarkerRotation(int markerId, float markerRotation) {
        return set(markerId, "rotation", markerRotation);
    }

    public boolean setMarkerScale(int markerId, float scaleX, float scaleY) {
        return set(markerId, "scale", new float[] {scaleX, scaleY});
    }

    public boolean setMarkerSet3dIcon(int markerId, String url) {
        return set(markerId, "icon3d", url);
    }

    public boolean setMarkerSet3dIcon(int markerId, String url, double scale, double[] offsets) {
        return set(markerId, "icon3d", url) && set(markerId, "icon3dScale", scale);
    }

    public boolean setRotate(int markerId, double x, double y, double z) {
        return set(markerId, "rotate", new double[] {x, y, z});
    }

    public boolean setScale(int markerId, double scale) {
        return set(markerId, "scale3d", scale);
    }

    public boolean setMarkerWithLaneGuide(int markerId, int laneGuideId, long timeStamp, double length) {
        return set(markerId, "laneGuide", laneGuideId);
    }

    public boolean addSubMarkerToMarker(int markerId, int subMarkerId) {
        Map<String, Object> attrs = overlays.get(markerId);
        if (attrs == null || !overlays.containsKey(subMarkerId)) {
            return false;
        }
        subMarkers(attrs).add(subMarkerId);
        return true;
    }

    public boolean removeAllSubMarker(int markerId) {
        Map<String, Object> attrs = overlays.get(markerId);
        if (attrs == null) {
            return false;
        }
        subMarkers(attrs).clear();
        return true;
    }

    public int addCompassMarkerWithAttr(String json, List icons) {
        Map<String, Object> attrs = parseJson(json, TYPE_COMPASS_MARKER);
        if (attrs == null) {
            return 0;
        }
        attrs.put("icons", icons == null ? new ArrayList<>() : new ArrayList<Object>(icons));
        return add(attrs);
    }

    public boolean removeCompassMarker(int markerId) {
        return remove(markerId);
    }

    public boolean setCompassMarkerFlat(int markerId, boolean flat) {
        return set(markerId, "flat", flat);
    }

    public boolean setCompassMarkerOffset(int markerId, float offsetX, float offsetY) {
        return set(markerId, "offset", new float[] {offsetX, offsetY});
    }

    public boolean setCompassMarkerScale(int markerId, int type, float scaleX, float scaleY) {
        return set(markerId, "scale" + type, new float[] {scaleX, scaleY});
    }

    public boolean addSubMarkerToCompassMarker(int markerId, int subMarkerId) {
        return addSubMarkerToMarker(markerId, subMarkerId);
    }

    public boolean removeAllCompassSubMarker(int markerId) {
        return removeAllSubMarker(markerId);
    }

    // ---------------------------------------------------------------- lines and arrows

    public int addPolyline() {
        return add(attributes(TYPE_POLYLINE));
    }

    public int addNaviLine() {
        return add(attributes(TYPE_NAVI_LINE));
    }

    /** Gives a line its points, as longitude/latitude pairs. */
    public boolean addMarkerPolyline(int lineId, double[] coords, int type) {
        return coords != null && coords.length % 2 == 0 && set(lineId, "points", coords.clone());
    }

    public boolean setPolylineStyle(int lineId, String style, boolean cover) {
        return set(lineId, "style", style);
    }

    public boolean setNaviLineStyle(int lineId, String style, boolean cover) {
        return set(lineId, "style", style);
    }

    public boolean setPolylineVisible(int lineId, boolean visible) {
        return set(lineId, "visible", visible);
    }

    public boolean setNaviLineVisible(int lineId, boolean visible) {
        return set(lineId, "visible", visible);
    }

    public boolean removePolyline(int lineId) {
        return remove(lineId);
    }

    public boolean removeNaviLine(int lineId) {
        return remove(lineId);
    }

    public boolean setNavilineArrowRendered(int lineId, boolean rendered) {
        return set(lineId, "arrowRendered", rendered);
    }

    public boolean setNaviTextStyle(int lineId, int[] style) {
        return set(lineId, "textStyle", style);
    }

    public boolean setNaviLocation(int lineId, int index, LatLng location, boolean flag) {
        return set(lineId, "location", location) && set(lineId, "locationIndex", index);
    }

    public boolean setNavilineLabels(int lineId, List indexes, List labels, String style, String shortStyle,
        boolean single) {
        return set(lineId, "labels", labels == null ? new ArrayList<>() : labels);
    }

    public boolean setNaviColoredFrag(int lineId, int type, List colors, List indexes) {
        return set(lineId, "coloredFrags", colors == null ? new ArrayList<>() : colors);
    }

    public boolean setNaviColoredFrag(int lineId, int startIndex, int endIndex, int color, int type,
        boolean all) {
        return set(lineId, "coloredFrag", new int[] {startIndex, endIndex, color});
    }

    public boolean setNaviGuideboards(int lineId, List positions, List texts, List styles, boolean visible) {
        return set(lineId, "guideboards", texts == null ? new ArrayList<>() : texts);
    }

    public int addNaviArrow() {
        return add(attributes(TYPE_NAVI_ARROW));
    }

    public boolean setNaviArrow(int arrowId, double[] coords) {
        return coords != null && set(arrowId, "points", coords.clone());
    }

    public boolean setNaviArrowStyle(int arrowId, String style, boolean cover) {
        return set(arrowId, "style", style);
    }

    public boolean setNaviArrowVisible(int arrowId, boolean visible) {
        return set(arrowId, "visible", visible);
    }

    public boolean setRelatedNaviLineId(int arrowId, int lineId) {
        return set(arrowId, "naviLine", lineId);
    }

    public boolean setArrowIndex(int arrowId, int startIndex, int endIndex) {
        return set(arrowId, "index", new int[] {startIndex, endIndex});
    }

    public boolean setPositionRatio(int arrowId, float ratio) {
        return set(arrowId, "ratio", ratio);
    }

    public boolean setArrowLength(int arrowId, float length) {
        return set(arrowId, "length", length);
    }

    public boolean removeNaviArrow(int arrowId) {
        return remove(arrowId);
    }

    // ---------------------------------------------------------------- polygons, circles, ground overlays

    public boolean setPolygonVisible(int polygonId, boolean visible) {
        return set(polygonId, "visible", visible);
    }

    public boolean removePolygon(int polygonId) {
        return remove(polygonId);
    }

    public boolean setCircleVisible(int circleId, boolean visible) {
        return set(circleId, "visible", visible);
    }

    public boolean removeCircle(int circleId) {
        return remove(circleId);
    }

    public int addGroundOverlay() {
        return add(attributes(TYPE_GROUND_OVERLAY));
    }

    public boolean setGroundOverlayStyle(int overlayId, String style, boolean cover) {
        return set(overlayId, "style", style);
    }

    public boolean setGroundOverlayPosition(int overlayId, double[] ring, double[] anchor) {
        return ring != null && set(overlayId, "points", ring.clone());
    }

    public boolean setGroundOverlayBearing(int overlayId, float bearing) {
        return set(overlayId, "bearing", bearing);
    }

    public boolean setGroundOverlayTransparency(int overlayId, float transparency) {
        return set(overlayId, "transparency", transparency);
    }

    public boolean setGroundOverlayVisible(int overlayId, boolean visible) {
        return set(overlayId, "visible", visible);
    }

    public boolean removeGroundOverlay(int overlayId) {
        return remove(overlayId);
    }

    // ---------------------------------------------------------------- heat maps (keyed by the app's id)

    public boolean addHeatMap(String data, String heatMapId, String properties) {
        if (heatMapId == null || overlays.containsKey(heatMapId)) {
            return false;
        }
        overlays.put(heatMapId, attributes(TYPE_HEAT_MAP, "data", data, "properties", properties));
        return true;
    }

    public boolean setHeatMapRadius(String heatMapId, String radius) {
        return set(heatMapId, "radius", radius);
    }

    public boolean setHeatMapOpacity(String heatMapId, String opacity) {
        return set(heatMapId, "opacity", opacity);
    }

    public boolean setHeatMapIntensity(String heatMapId, String intensity) {
        return set(heatMapId, "intensity", intensity);
    }

    public boolean setHeatMapColor(String heatMapId, String color) {
        return set(heatMapId, "color", color);
    }

    public boolean setHeatMapData(String heatMapId, String data) {
        return set(heatMapId, "data", data);
    }

    public boolean setHeatMapRadiusUnit(String heatMapId, Object unit) {
        return set(heatMapId, "radiusUnit", String.valueOf(unit));
    }

    public boolean setHeatMapVisible(String heatMapId, boolean visible) {
        return set(heatMapId, "visible", visible);
    }

    public boolean removeHeatMap(String heatMapId) {
        return heatMapId != null && overlays.remove(heatMapId) != null;
    }

    // ---------------------------------------------------------------- custom POIs

    public int addCustomPoiWithOptions(String json, String bitmapKey) {
        Map<String, Object> attrs = parseJson(json, TYPE_CUSTOM_POI);
        if (attrs == null) {
            return 0;
        }
        attrs.put("icon0", bitmapKey);
        return add(attrs);
    }

    public boolean removeCustomPoi(int poiId) {
        return remove(poiId);
    }

    public boolean setCustomPoiOrder(int poiId, int order) {
        return set(poiId, "order", order);
    }

    public boolean setCustomPoiStrokeWidth(int poiId, float width) {
        return set(poiId, "strokeWidth", width);
    }

    public boolean setCustomPoiTitleStyle(int poiId, int style) {
        return set(poiId, "titleStyle", style);
    }

    public boolean setCustomPoiTitleSize(int poiId, float size) {
        return set(poiId, "titleSize", size);
    }

    public boolean setCustomPoiTitleColor(int poiId, int color) {
        return set(poiId, "titleColor", color);
    }

    public boolean setCustomPoiTitleStrokeColor(int poiId, int color) {
        return set(poiId, "titleStrokeColor", color);
    }

    public boolean setCustomPoiPriority(int poiId, float priority) {
        return set(poiId, "priority", priority);
    }

    public boolean setCustomPoiVisible(int poiId, boolean visible) {
        return set(poiId, "visible", visible);
    }

    public boolean setCustomPoiZoom(int poiId, float minZoom, float maxZoom) {
        return set(poiId, "zoom", new float[] {minZoom, maxZoom});
    }

    public boolean setBubblePoiPositions(int poiId, Object positions) {
        return set(poiId, "bubblePositions", positions);
    }

    public boolean setBubblePoiPosGroup(int poiId, Object groups) {
        return set(poiId, "bubbleGroups", groups);
    }

    // ---------------------------------------------------------------- buildings and layers

    public int addCustomBuildingWithOptions(String json, String textureKey) {
        Map<String, Object> attrs = parseJson(json, TYPE_BUILDING);
        if (attrs == null) {
            return 0;
        }
        attrs.put("texture", String.valueOf(textureKey));
        return add(attrs);
    }

    public boolean removeCustomBuilding(int buildingId) {
        return remove(buildingId);
    }

    public int initMapLayer(int dataType, String dataKey, String stylePath, List<Integer> reuseArray) {
        if (dataKey == null) {
            return 0;
        }
        return add(attributes(TYPE_LAYER, "dataType", dataType, "dataKey", dataKey, "stylePath",
            String.valueOf(stylePath), "reuse", reuseArray == null ? new ArrayList<>() : reuseArray));
    }

    public int initMapLayerString(int layerType, String layerId, String path, String style, String extraStyle,
        String data, String extraData) {
        if (style == null) {
            return 0;
        }
        return add(attributes(TYPE_LAYER, "layerType", layerType, "layerId", String.valueOf(layerId), "style", style,
            "extraStyle", String.valueOf(extraStyle), "data", String.valueOf(data)));
    }

    public boolean setLayerDataKey(int layerId, String dataKey) {
        return set(layerId, "dataKey", dataKey);
    }

    public boolean setLayerDataReuse(int layerId, List reuseArray) {
        return set(layerId, "reuse", reuseArray == null ? new ArrayList<>() : reuseArray);
    }

    public boolean setLayerStylePath(int layerId, String stylePath) {
        return set(layerId, "stylePath", stylePath);
    }

    public boolean setMapLayerFilter(int layerId, String filter) {
        return set(layerId, "filter", filter);
    }

    public boolean setCustomLayerFrame(int layerId, float percent, int type) {
        return set(layerId, "frame", percent);
    }

    public boolean setCustomLayerVisiable(int layerId, boolean visible) {
        return set(layerId, "visible", visible);
    }

    public boolean removeLayer(int layerId) {
        return remove(layerId);
    }

    // ---------------------------------------------------------------- tile overlays (TileStore)

    int addTileOverlay(float transparency, float zIndex, boolean visible, boolean fadeIn) {
        return add(attributes(TYPE_TILE_OVERLAY, "transparency", transparency, "zIndex", zIndex, "visible", visible,
            "fadeIn", fadeIn, "tiles", new ConcurrentHashMap<String, byte[]>()));
    }

    boolean setOverlayAttribute(int overlayId, String name, Object value) {
        return set(overlayId, name, value);
    }

    boolean removeOverlay(int overlayId) {
        return remove(overlayId);
    }

    // ---------------------------------------------------------------- nested types

    public interface DisposePreCondition {
        void handlePreCondition();
    }

    public interface FeaturePickListener {
        void onFeaturePick(Map features, float screenX, float screenY, float x, float y);

        void onFeaturePickMarker(Map markerData, float screenX, float screenY);

        void onPolygonPick(int polygonId);

        void onNaviLinePick(int lineId, boolean isNativeLine);

        void onCustomPoiPick(int customPoiId);

        void onGpsPick(float x, float y);

        void onGroundOverlayPick(int groundOverlayId);

        void onNothingPick(float x, float y);

        void onFeatureLaneGuidePick(int laneGuideId);
    }

    public interface LatLngBoundsListener {
        void getResult(double zoom, LatLng center);
    }

    // ---------------------------------------------------------------- internals

    private double tileSize() {
        return 256d * density;
    }

    private double clampZoom(double value) {
        if (Double.isNaN(value)) {
            return zoom;
        }
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, value));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2d);
    }

    private static double wrapLongitude(double longitude) {
        double wrapped = ((longitude + 180d) % 360d + 360d) % 360d - 180d;
        return wrapped == -180d && longitude > 0 ? 180d : wrapped;
    }

    /** World pixels (x east, y south) of a LatLng at a zoom. */
    private double[] toWorld(LatLng latLng, double atZoom) {
        double size = tileSize() * Math.pow(2d, atZoom);
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        double x = (latLng.longitude + 180d) / 360d * size;
        double y = (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size;
        return new double[] {x, y};
    }

    private LatLng fromWorld(double x, double y, double atZoom) {
        double size = tileSize() * Math.pow(2d, atZoom);
        double longitude = wrapLongitude(x / size * 360d - 180d);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y / size))));
        return new LatLng(latitude, longitude);
    }

    /** Turns a view vector into a world vector for a map rotated by the bearing (degrees clockwise). */
    private static double[] rotate(double x, double y, double bearing) {
        double radians = Math.toRadians(bearing);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return new double[] {x * cos - y * sin, x * sin + y * cos};
    }

    /** The view point the camera target is drawn at: the centre of the view inside the padding. */
    private double[] viewCentre() {
        double centreX = padding[0] + (getWidth() - padding[0] - padding[2]) / 2d;
        double centreY = padding[1] + (getHeight() - padding[1] - padding[3]) / 2d;
        return new double[] {centreX, centreY};
    }

    private LatLng fromView(double x, double y, LatLng target, double atZoom, double bearing) {
        double[] centre = viewCentre();
        double[] world = toWorld(target, atZoom);
        double[] shift = rotate(x - centre[0], y - centre[1], bearing);
        return fromWorld(world[0] + shift[0], world[1] + shift[1], atZoom);
    }

    private double[] toView(LatLng latLng, LatLng target, double atZoom, double bearing) {
        double size = tileSize() * Math.pow(2d, atZoom);
        double[] world = toWorld(latLng, atZoom);
        double[] centreWorld = toWorld(target, atZoom);
        double dx = world[0] - centreWorld[0];
        if (dx > size / 2d) {
            dx -= size;
        } else if (dx < -size / 2d) {
            dx += size;
        }
        double[] shift = rotate(dx, world[1] - centreWorld[1], -bearing);
        double[] centre = viewCentre();
        return new double[] {centre[0] + shift[0], centre[1] + shift[1]};
    }

    /** A camera change: move listeners now, idle (and the running move's callback) once the main queue is free. */
    private void cameraChanged() {
        if (!initSuccess) {
            return;
        }
        if (!moving) {
            moving = true;
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(1);
            }
        }
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        for (HWMap.OnCameraMoveListener listener : controllerMoveListeners) {
            listener.onCameraMove();
        }
        mainHandler.removeCallbacks(idleTask);
        mainHandler.post(idleTask);
        // the moved camera draws a frame
        requestRender();
    }

    private void finishMove() {
        if (!moving) {
            return;
        }
        moving = false;
        HWMap.CancelableCallback callback = cancelableCallback;
        cancelableCallback = null;
        if (callback != null) {
            callback.onFinish();
        }
        fireIdle();
    }

    private void fireIdle() {
        for (com.huawei.hms.maps.TileOverlayListener listener : tileOverlayListeners) {
            listener.update(new CameraPosition(position, (float) zoom, (float) tilt, (float) rotation));
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(
                new CameraPosition(position, (float) zoom, (float) tilt, (float) rotation));
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private static Map<String, Object> attributes(int type, Object... keyValues) {
        Map<String, Object> attrs = new ConcurrentHashMap<>();
        attrs.put("type", type);
        attrs.put("visible", true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                attrs.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return attrs;
    }

    private static Map<String, Object> parseJson(String json, int type) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json.trim());
            Map<String, Object> attrs = attributes(type);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attrs.put(key, object.get(key));
            }
            return attrs;
        } catch (JSONException e) {
            Log.e(TAG, "overlay attributes are no JSON: " + e.getMessage());
            return null;
        }
    }

    private int add(Map<String, Object> attrs) {
        if (!initSuccess) {
            return 0;
        }
        int id = nextId.getAndIncrement();
        overlays.put(id, attrs);
        return id;
    }

    private boolean set(Object overlayId, String name, Object value) {
        Map<String, Object> attrs = overlays.get(overlayId);
        if (attrs == null || value == null) {
            return false;
        }
        attrs.put(name, value);
        return true;
    }

    private boolean remove(Object overlayId) {
        return overlays.remove(overlayId) != null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> subMarkers(Map<String, Object> attrs) {
        Object list = attrs.get("subMarkers");
        if (!(list instanceof List)) {
            list = new CopyOnWriteArrayList<>();
            attrs.put("subMarkers", list);
        }
        return (List<Object>) list;
    }

    private static LatLng overlayPosition(Map<String, Object> attrs) {
        double latitude = number(attrs.get("latitude"));
        double longitude = number(attrs.get("longitude"));
        return Double.isNaN(latitude) || Double.isNaN(longitude) ? null : new LatLng(latitude, longitude);
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    // Tile requests.
    /** Asks the registered URL listener for a tile, as the engine does when a tile it draws is not loaded. */
    public boolean requestTile(com.huawei.hms.maps.MapParams tile, HWMap.TileResponseCallback callback) {
        return urlRequestListener != null && urlRequestListener.onTileRequest(tile, callback);
    }

    // Tiles, POIs, layers, clusters.
    /** The store the engine saves and reads offline tiles and data versions through. */
    public com.huawei.hms.maps.MapViewImpl.MapDataSource getDataBaseChangedListener() {
        return (com.huawei.hms.maps.MapViewImpl.MapDataSource) settings.get("dataSource");
    }

    // Overlays.
    private static final int TYPE_POLYGON = 2;

    private static final int TYPE_CIRCLE = 4;

    private final List<com.huawei.hms.maps.TileOverlayListener> tileOverlayListeners = new CopyOnWriteArrayList<>();

    public int addPolygon() {
        return add(attributes(TYPE_POLYGON));
    }

    /** Keeps the outer ring and the holes of a polygon as lon/lat pairs. */
    public boolean setPolygonPoints(int polygonId, double[] points, List<double[]> holes) {
        return points != null && points.length % 2 == 0 && set(polygonId, "points", points.clone())
            && set(polygonId, "holes", holes == null ? new ArrayList<double[]>() : new ArrayList<>(holes));
    }

    public boolean setPolygonStyle(int polygonId, String style, String strokeStyle) {
        return set(polygonId, "style", style) && set(polygonId, "strokeStyle", strokeStyle);
    }

    /** Keeps the lane segments a lane guide is drawn from. */
    public boolean setLaneGuideSegments(int laneGuideId, List<com.huawei.map.mapapi.model.LaneSegment> segments) {
        return segments != null && set(laneGuideId, "laneSegments", new ArrayList<>(segments));
    }

    public int addCircle() {
        return add(attributes(TYPE_CIRCLE));
    }

    /** Keeps a circle's centre (lon/lat) and radius in metres. */
    public boolean setCircleGeometry(int circleId, double longitude, double latitude, double radius) {
        return set(circleId, "longitude", longitude) && set(circleId, "latitude", latitude)
            && set(circleId, "radius", radius);
    }

    public boolean setCircleStyle(int circleId, String fillStyle, String strokeStyle) {
        return set(circleId, "style", fillStyle) && set(circleId, "strokeStyle", strokeStyle);
    }

    /** Keeps the frame (radius and opacity) a chart layer's features are drawn with. */
    public boolean setCustomLayerFrame(int layerId, int index, com.huawei.hms.maps.LayerFrame frame) {
        return frame != null && set(layerId, "frameIndex", index) && set(layerId, "frameRadius", frame.radius)
            && set(layerId, "frameOpacity", frame.opacity);
    }

    /** The down of the current touch, its pending touch-and-hold, and whether that hold started a marker drag. */
    private android.view.MotionEvent markerDown;
    private Runnable markerHold;
    private boolean markerDragging;

    /**
     * The native engine's touch path for markers: a draggable marker is dragged by touching and holding it. A down
     * held for the long-press time, without leaving the touch slop, reaches the marker drag listener; once that picked
     * a draggable marker, the engine keeps the rest of the touch (move and up move it). Otherwise the touch is not
     * taken, so a tap stays a click and a move pans.
     */
    public boolean onMarkerTouch(android.view.MotionEvent event) {
        final TouchListener listener = markerDragListener;
        if (listener == null || event == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            markerDown = android.view.MotionEvent.obtain(event);
            markerDragging = false;
            mainHandler.removeCallbacks(markerHold);
            markerHold = new Runnable() {
                @Override
                public void run() {
                    markerDragging = listener.onTouchDown(markerDown);
                }
            };
            mainHandler.postDelayed(markerHold, android.view.ViewConfiguration.getLongPressTimeout());
            return false;
        }
        if (!markerDragging) {
            if (action != android.view.MotionEvent.ACTION_MOVE || Math.hypot(event.getX() - markerDown.getX(),
                event.getY() - markerDown.getY()) > android.view.ViewConfiguration.getTouchSlop() * density) {
                mainHandler.removeCallbacks(markerHold);
            }
            return false;
        }
        if (action == android.view.MotionEvent.ACTION_MOVE) {
            listener.onTouchMove(event);
        } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            markerDragging = false;
            listener.onTouchUp(event);
        }
        return true;
    }

    /** Tile overlays are told when the cache of their tiles is cleared. */
    public void addTileOverlayListener(com.huawei.hms.maps.TileOverlayListener listener) {
        if (listener != null) {
            tileOverlayListeners.add(listener);
        }
    }
}
