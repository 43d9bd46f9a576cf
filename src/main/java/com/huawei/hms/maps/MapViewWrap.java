package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.FontInitializer;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.DownloadOptions;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * MapViewWrap class contains some methods for operating map view.
 */
public class MapViewWrap implements MapViewHost, MapViewContainer {
    /**
     * Marker meaning no secondary style was set; the background style worker compares
     * getSecondaryStyle against it.
     */
    private static final int UNSET = -1;

    private static final String TAG = "MapViewWrap";

    private static final String RENDER_TAG = "RenderTrace";

    public MapViewImpl map;

    public MapController mapController;

    public MapOptions2 mapOptions;

    public FrameLayout overlayLayout;

    /**
     * Visible window-frame height seen on the last layout pass. Starting at Integer.MIN_VALUE
     * makes the first onGlobalLayout always differ and lay out the controls; onDestroy restores
     * this value.
     */
    public int lastVisibleHeight = Integer.MIN_VALUE;

    public MapContainerView mapView;

    public GLMapViewDelegate glSurface;

    public ScaleView scaleView;

    public MyLocationButton locationButton;

    public CompassView compassView;

    public ZoomView zoomView;

    public int screenWidth;

    public int screenHeight;

    public Context context;

    /**
     * Requested OpenGL ES client version. Any value above 2 also makes initMap switch the
     * controller to ES3. It only takes effect if set before createGlSurface runs.
     */
    public int glesVersion = 3;

    /**
     * Pixels per dp used to scale every margin. updateScreenSize replaces it with the display
     * density, so 4.0 only stays when no WindowManager is available.
     */
    public float density = 4.0f;

    public float densityRatio = 1.0f;

    public boolean liteMode = false;

    public String cacheDir = "";

    public String logFilePath = "";

    public boolean useLegacyView;

    public MapFrameLayout mapRoot;

    public BottomControlView bottomControl;

    public MapDelegate.ViewListener viewListener;

    /**
     * Holds one shared pool with no core threads, no thread limit and a SynchronousQueue. Each
     * task is handed straight to an idle thread or a new one, and idle threads end after one
     * second.
     */
    public abstract static class AsyncExecutor {
        // thread pool for background init work
        public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Thread names carry the task's hash code so init threads can be told apart.
                return new Thread(runnable, "Init Thread " + runnable.hashCode());
            }
        });

        /**
         * Returns false only when OutOfMemoryError is thrown, for example when a thread cannot be
         * created. Callers then count down their latch themselves so that waiters are not blocked
         * forever; other exceptions propagate.
         */
        public static boolean execute(Runnable runnable) {
            try {
                executor.execute(runnable);
                return true;
            } catch (OutOfMemoryError unused) {
                Logger.error("MapViewWrap", "Mapview start worker oom error.");
                return false;
            }
        }
    }

    /**
     * Single permit shared by acquirePauseLock (createView, onAttachedToWindow), onCreate, which
     * adds a permit, and the dispose precondition in onDestroy, which blocks until a permit is
     * free.
     */
    public Semaphore pauseSemaphore = new Semaphore(1);

    /**
     * Counted down once font loading ends, even on failure, or when its task could not start.
     * initMap waits on it before initFontContext.
     */
    public final CountDownLatch fontInitLatch = new CountDownLatch(1);

    /**
     * Set at the end of initMapView. Until then the visibility setters only record flags, and
     * layoutControls applies those flags later.
     */
    public boolean mapInitialized = false;

    /**
     * Whether layoutControls shows the location button. Before initialisation it also records a
     * request made through setMyLocationVisible.
     */
    public boolean myLocationPending = false;

    public boolean myLocationClickable;

    public boolean zoomControlVisible = true;

    public boolean compassVisible = false;

    public int mapHeight;

    /**
     * Guarded by callbackLock. notifyMapReady iterates over it on the main thread and
     * setControllerCallback appends to it.
     */
    public List<MapControllerReadyCallback> mapReadyCallbacks = new ArrayList<>();

    public final Object callbackLock = new Object();

    public final Object disposeLock = new Object();

    /**
     * Recreated by resetMapReadiness in each createView. It is counted down after the background
     * map-type switch or when that worker cannot start, and onDestroy's dispose precondition
     * awaits it.
     */
    public CountDownLatch mapTypeLatch;

    /**
     * Both are volatile because the style worker thread polls mapReadyNotified while the main
     * thread sets these flags.
     */
    public volatile boolean renderReady = false;
    public volatile boolean mapReadyNotified = false;

    /**
     * All view work from background threads is posted here; onDestroy removes everything still
     * queued.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // re-lays out the side controls whenever the visible height or the overlay height changes
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            if (overlayLayout != null) {
                overlayLayout.getWindowVisibleDisplayFrame(rect);
                // Lays out again only when the window's visible height or the overlay's own height
                // changed since the last pass, so ordinary layout passes do no extra work.
                if (lastVisibleHeight != rect.bottom - rect.top || overlayLayout.getHeight() != mapHeight) {
                    lastVisibleHeight = rect.bottom - rect.top;
                    mapHeight = overlayLayout.getHeight();
                    layoutControls(mapHeight);
                    // Runs the same layout a second time after 100 ms with whatever mapHeight
                    // holds then.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutControls(mapHeight);
                        }
                    }, 100L);
                }
            }
        }
    };

    /**
     * Font loading starts on a pool thread at once, so it overlaps with view creation. With null
     * options, cacheDir and logFilePath stay empty and setMapOptions only logs.
     */
    public MapViewWrap(Context context, MapOptions2 options, boolean useLegacyView) {
        this.useLegacyView = useLegacyView;
        if (options != null) {
            this.cacheDir = options.getCacheDir();
            this.logFilePath = options.getLogFilePath();
        }

        if (!AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.trace(MapViewWrap.RENDER_TAG, "init font start");
                    FontInitializer.init();
                    Logger.trace(MapViewWrap.RENDER_TAG, "init font end");
                } finally {
                    fontInitLatch.countDown();
                }
            }
        })) {
            // The font task never started, so the latch is released here; otherwise initMap would
            // wait forever.
            fontInitLatch.countDown();
        }

        // The context must be set before any ensure or get method runs, because they all build
        // views from this.context.
        attachContext(context);
        setMapOptions(options);
    }

    /**
     * The memory level handed to the controller through setTerminalGrade in initMapView.
     */
    public final int computeTerminalGrade() {
        return new MemoryLevelProvider(this.context).getMemoryLevel();
    }

    public final MapFrameLayout ensureMapRoot() {
        if (this.mapRoot == null) {
            this.mapRoot = new MapFrameLayout(this.context);
        }
        return this.mapRoot;
    }

    /**
     * Lazily builds the scale bar bound to the map control; getMapControl in turn creates the
     * MapViewImpl on first use.
     */
    public final ScaleView ensureScaleView() {
        if (this.scaleView == null) {
            this.scaleView = new ScaleView(this.context, null, 0, getMapControl());
            this.scaleView.setTag("Scale");
            this.scaleView.setId(R.id.scale);
            this.scaleView.setContentDescription("比例尺");
        }
        return this.scaleView;
    }

    /**
     * Match-parent params whose margins are given in dp and converted to pixels. For example,
     * density 3 and padLeft 12 give a left margin of round(36.0) = 36 px.
     */
    public final FrameLayout.LayoutParams createMatchParentParams(int gravity, int padLeft, int padTop, int padRight,
        int padBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = gravity;
        params.leftMargin = Math.round(padLeft * this.density);
        params.topMargin = Math.round(padTop * this.density);
        params.rightMargin = Math.round(padRight * this.density);
        params.bottomMargin = Math.round(padBottom * this.density);
        return params;
    }

    /**
     * Same conversion as createMatchParentParams, but the view wraps its content.
     */
    public final FrameLayout.LayoutParams createWrapParams(int gravity, int padLeft, int padTop, int padRight,
        int padBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = gravity;
        params.leftMargin = Math.round(padLeft * this.density);
        params.topMargin = Math.round(padTop * this.density);
        params.rightMargin = Math.round(padRight * this.density);
        params.bottomMargin = Math.round(padBottom * this.density);
        return params;
    }

    /**
     * Rebuilds the overlay's contents from the cached control views, stacking location, zoom and
     * compass at bottom offsets proportional to the size passed in. With density 3 and 1000:
     * remaining = 1000 - 480 = 520. The location offset is round(0.08849*520/3) = 15 dp = 45 px,
     * zoom is round(21.47+40) = 61 dp = 183 px, and compass is round(161.06+120) = 281 dp = 843
     * px.
     */
    public final void layoutControls(int totalWidth) {
        FrameLayout locationParent = this.overlayLayout;
        if (locationParent != null) {
            locationParent.removeAllViews();
            int remainingWidth = totalWidth - ((int) (this.density * 160.0f));
            // When the size is smaller than 160 dp, the overlay stays empty, since every control
            // was just removed.
            if (remainingWidth < 0) {
                return;
            }
            FrameLayout.LayoutParams params =
                createWrapParams(81, 0, 0, 0, (int) Math.round((0.08849d * remainingWidth) / this.density));
            // The cached button is reused, so its listener and clickability survive the
            // removeAllViews above.
            this.locationButton = getMapDelegate();
            this.overlayLayout.addView(this.locationButton, params);
            // Visibility 8 hides the button; it only stays visible if a location request is
            // pending.
            if (!this.myLocationPending) {
                this.locationButton.setVisibility(8);
            }
            this.locationButton.setClickable(this.myLocationClickable);
            FrameLayout.LayoutParams zoomParams =
                createWrapParams(81, 0, 0, 0, (int) Math.round(0.12389d * remainingWidth / this.density + 40.0d));
            // The zoom field is reassigned to the view that addToParent returns.
            this.zoomView = getLayoutDelegate().addToParent(this.overlayLayout, zoomParams);
            this.zoomView.setVisibility(this.zoomControlVisible ? 0 : 8);
            FrameLayout.LayoutParams compassParams =
                createWrapParams(81, 0, 0, 0, (int) Math.round(remainingWidth * 0.9292d / this.density + 40.0d + 80.0d));
            this.compassView = getCameraDelegate();
            this.overlayLayout.addView(this.compassView, compassParams);
            this.compassView.setVisible(this.compassVisible);
        }
    }

    /**
     * Takes the permit only if one is free, so a second call while it is held does nothing instead
     * of blocking the main thread.
     */
    public final void acquirePauseLock() {
        try {
            if (this.pauseSemaphore.availablePermits() > 0) {
                this.pauseSemaphore.acquire();
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Reads glSurface and the screen size, so createGlSurface must run before this.
     */
    public final MapController createMapController() {
        return MapController.getInstance(this.glSurface, this.context, this.screenWidth, this.screenHeight,
            this.liteMode);
    }

    /**
     * Lite mode or the legacy flag selects LegacyGlView. Otherwise a MapGLSurfaceView is built
     * that keeps its EGL context across pauses.
     */
    public final void createGlSurface() {
        int[] configSpec = new int[] {
            8, 8, 8, 0, 16, 0
        };
        if (this.liteMode || this.useLegacyView) {
            this.glSurface = new LegacyGlView(this.context);
        } else {
            this.glSurface = new MapGLSurfaceView(this.context);
            this.glSurface.setPreserveEGLContextOnPause(true);
        }
        this.glSurface.setEGLContextClientVersion(this.glesVersion);
        this.glSurface.setEGLConfigChooser(new EglConfigChooser(configSpec));
        this.glSurface.setMapViewLife(this);
        // Fills screenWidth, screenHeight and density before createMapController and the margin
        // helpers read them.
        updateScreenSize();
    }

    /**
     * Without options or a camera, it falls back to fixed coordinates at zoom 10 with tilt and
     * bearing 0, the same target that initMapView uses when no options exist.
     */
    public final CameraPosition getInitialCameraPosition() {
        if (this.mapOptions == null || this.mapOptions.getCamera() == null) {
            return new CameraPosition(new LatLng(39.90838987d, 116.41486288d), 10.0f, 0.0f, 0.0f);
        }
        return this.mapOptions.getCamera();
    }

    /**
     * Must run after the GL surface is added to the container, because FrameLayout draws later
     * children above it, so the root and its controls sit over the map.
     */
    public final void initChildViews() {
        this.mapView = getView();
        this.mapRoot = ensureMapRoot();
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
        // A view that still has a parent cannot be added again, so the root is detached before it
        // is re-added.
        if (this.mapRoot.getParent() != null) {
            this.mapView.removeView(this.mapRoot);
        }
        this.mapView.addView(this.mapRoot, rootParams);
        // Clearing the root keeps a repeated createView from duplicating its children.
        this.mapRoot.removeAllViews();
        // The scale bar goes into the container, not the root, and starts hidden until
        // setScaleVisible shows it.
        this.scaleView = ensureScaleView().attachToLayout(this.mapView, getInitialCameraPosition(), 12, 30);
        this.scaleView.setVisibility(8);
        this.bottomControl = new BottomControlView(this.context);
        this.locationButton = new MyLocationButton(this.context, null, 0, getMapControl());
        this.locationButton.setTag("MapMyLocationButton");
        this.locationButton.setId(R.id.location);
        this.locationButton.setContentDescription("定位");
        FrameLayout.LayoutParams bottomParams = createWrapParams(8388691, 12, 0, 0, 12);
        this.mapRoot.addView(this.bottomControl, bottomParams);
        this.bottomControl.setVisibility(8);
        this.mapRoot.addView(com.huawei.hms.maps.provider.copyright.CopyrightDelegate.create(this.context, 0).createLayout());
        // The overlay is created only once. Its layout listener attaches when the overlay joins a
        // window, and that first layout pass fills it with controls.
        this.overlayLayout = createOverlayLayout();
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(-2, -1);
        overlayParams.gravity = 8388661;
        overlayParams.rightMargin = Math.round(12.0f * this.density);
        this.mapRoot.addView(this.overlayLayout, overlayParams);
    }

    /**
     * The global layout listener is registered on attach and removed on detach, so it follows
     * whichever tree observer the overlay currently has.
     */
    public final FrameLayout createOverlayLayout() {
        if (this.overlayLayout == null) {
            this.overlayLayout = new FrameLayout(this.context);
            this.overlayLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(MapViewWrap.this.layoutListener);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(MapViewWrap.this.layoutListener);
                }
            });
        }
        return this.overlayLayout;
    }

    /**
     * The order is fixed: surface, controller, density ratio, controller init, ES3 switch, then
     * view setup. The font latch is awaited only at the end, so font loading overlaps with all of
     * this.
     */
    public final void initMap() {
        createGlSurface();
        this.mapController = createMapController();
        this.mapController.setDensityRatio(this.densityRatio);
        this.mapController.init(this.cacheDir, this.logFilePath, this.mapOptions == null ? null : this.mapOptions.getInitConfig());
        if (this.glesVersion > 2) {
            this.mapController.setUseOpenGLES3(true);
        }
        initMapView();
        try {
            this.fontInitLatch.await();
        } catch (InterruptedException e) {
            Logger.error(TAG, e.toString());
        }
        this.mapController.initFontContext();
    }

    public final int[] getPadding() {
        MapController mapController = this.mapController;
        return mapController == null ? new int[] {
            0, 0, 0, 0
        } : mapController.getPadding();
    }

    public final void initMapView() {
        MapOptions2 mapOptions = this.mapOptions;
        // Z-order can only be applied while the surface is not yet ready.
        if (mapOptions != null && mapOptions.getZOrderOnTop() != null && !this.glSurface.isReady()) {
            this.glSurface.setZOrderOnTop(this.mapOptions.getZOrderOnTop());
        }
        final MapViewImpl mapControl = getMapControl();
        if (this.mapOptions != null) {
            mapControl.setMapOptions(this.mapOptions);
            mapControl.attachController(this.mapController, this.liteMode);
            MapOptionsApplier.apply(this.mapOptions, mapControl);
            if (this.mapController != null) {
                DownloadOptions downloadOptions = new DownloadOptions();
                downloadOptions.terrain(this.mapOptions.getTerrain()).road4k(this.mapOptions.getRoad4k());
                this.mapController.setDownloadOptions(downloadOptions);
                this.mapController.setBackGroundColor(this.mapOptions.getBackgroundColor());
            }
        } else {
            // With no options, zoom 10 and the default target are set directly, and the compass is
            // enabled unless lite mode is on.
            this.mapController.setZoom(10.0d);
            this.mapController.setPosition(new LatLng(39.90838987d, 116.41486288d));
            mapControl.attachController(this.mapController, this.liteMode);
            if (!this.liteMode) {
                mapControl.getUiSettings().setCompassEnabled(true);
            }
        }
        MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl != null) {
            // Tells the map that options are in place before the background style switch starts.
            mapViewImpl.onOptionsApplied();
        }
        if (!AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MapController.recordStep(mapController, "SwitchMapTypeStart", null);
                if (MapViewWrap.this.mapOptions != null) {
                    // A primary style takes precedence; the navigation style is applied only when
                    // no primary style is set and a secondary style is.
                    if (MapViewWrap.this.mapOptions.getPrimaryStyle() != -1) {
                        mapControl.applyMapStyle();
                    } else if (MapViewWrap.this.mapOptions.getSecondaryStyle() != UNSET) {
                        mapControl.applyNaviStyle();
                    }
                    mapControl.setMapType(MapViewWrap.this.mapOptions.getMapType());
                }
                MapController.recordStep(mapController, "SwitchMapTypeEnd", null);
                // Released whether or not options exist, so that disposal in onDestroy can
                // proceed.
                mapTypeLatch.countDown();
                // Inside this runnable mapController is the outer field. The loop ends once ready
                // has been notified or onDestroy nulls the controller. notifyMapReady does nothing
                // while no callback is registered, so the thread polls every 50 ms until one
                // arrives.
                while (!mapReadyNotified && mapController != null) {
                    notifyMapReady();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Logger.error(TAG, "thread InterruptedException when execute mapReady");
                    }
                }
            }
        })) {
            // The worker never started, so the latch is released here for onDestroy's sake.
            mapTypeLatch.countDown();
        }
        getView().setIMap(mapControl);
        mapControl.setMapClickable(getView().isClickable());
        this.mapController.setTerminalGrade(computeTerminalGrade());
        // From here on the compass, zoom and location setters act on the views directly.
        this.mapInitialized = true;
    }

    /**
     * Options come from the saved bundle only when none were passed in. In both cases liteMode is
     * then taken from whatever options are present.
     */
    public final void restoreOptions(Bundle bundle) {
        if (this.mapOptions == null && bundle != null) {
            byte[] optionsData = null;
            try {
                optionsData = bundle.getByteArray("HWMapOptions");
            } catch (Exception e) {
                Log.e(TAG, "instance state error:" + e.getMessage());
            }
            if (optionsData != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(optionsData, 0, optionsData.length);
                // unmarshall leaves the read position at the end, so it is rewound before
                // createFromParcel reads.
                parcel.setDataPosition(0);
                this.mapOptions = MapOptions2.CREATOR.createFromParcel(parcel);
            }
        }
        MapOptions2 mapOptions2 = this.mapOptions;
        if (mapOptions2 != null) {
            this.liteMode = mapOptions2.getLiteMode();
            Logger.debug(TAG, "getLiteMode: " + this.liteMode);
        }
    }

    /**
     * Called at the start of each createView so every new view goes through readiness again with a
     * fresh map-type latch.
     */
    public final void resetMapReadiness() {
        this.renderReady = false;
        this.mapReadyNotified = false;
        this.mapTypeLatch = new CountDownLatch(1);
    }

    /**
     * Does nothing until at least one callback is registered, and runs only once per readiness
     * cycle.
     */
    public final void notifyMapReady() {
        if (this.mapReadyNotified || this.mapReadyCallbacks.isEmpty()) {
            return;
        }
        // The flag is set before posting so that the polling loop stops and later calls do not
        // post a second time.
        this.mapReadyNotified = true;
        MapController.recordStep(this.mapController, "before onMapReady handler", null);
        // Posting at the front of the queue runs the ready callbacks ahead of main-thread messages
        // already waiting.
        this.mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    map.setMapOptions(mapOptions);
                }
                // Holding callbackLock keeps setControllerCallback from appending while the list
                // is iterated.
                synchronized (callbackLock) {
                    MapController.recordStep(mapController, "onMapReady start", null);
                    for (MapControllerReadyCallback callback : mapReadyCallbacks) {
                        callback.onControllerReady(map);
                    }
                    MapController.recordStep(mapController, "onMapReady end", null);
                    // Loading is marked on the controller only after every callback has run.
                    renderReady = true;
                    if (mapController != null) {
                        MapController.recordStep(mapController, "render start", null);
                        mapController.setMLoaded(true);
                    }
                }
            }
        });
    }

    @Override
    public final void attachContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            MapBitmaps.setContext(context.getApplicationContext());
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * A null argument keeps the previous options and only logs.
     */
    public final void setMapOptions(MapOptions2 mapOptions) {
        if (mapOptions != null) {
            this.mapOptions = mapOptions;
        } else {
            Logger.error(TAG, "set options null");
        }
    }

    @Override
    public void setMapListener(MapOptions mapOptions) {
    }

    @Override
    public void setControllerCallback(final MapControllerReadyCallback callback) {
        synchronized (this.callbackLock) {
            if (this.mapReadyNotified) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            callback.onControllerReady(map);
                        }
                    }
                });
                return;
            }
            this.mapReadyCallbacks.add(callback);
        }
        if (this.mapController != null) {
            this.mapController.requestRender();
        }
    }

    @Override
    public MapContainerView getView() {
        if (this.mapView == null) {
            this.mapView = new MapContainerView(this.context);
            this.mapView.setClickable(true);
        }
        return this.mapView;
    }

    @Override
    public MapViewImpl getMapControl() {
        if (this.map == null) {
            this.map = new MapViewImpl(this);
        }
        return this.map;
    }

    @Override
    public void setMyLocationButtonListener(MapDelegate.MyLocationButtonClickListener listener) {
        getMapDelegate().setOnMyLocationButtonClickListener(listener);
    }

    @Override
    public MyLocationButton getMapDelegate() {
        if (this.locationButton == null) {
            this.locationButton = new MyLocationButton(this.context, null, 0, getMapControl());
            this.locationButton.setTag("MapMyLocationButton");
            this.locationButton.setId(R.id.location);
            this.locationButton.setContentDescription("定位");
        }
        return this.locationButton;
    }

    @Override
    public ZoomView getLayoutDelegate() {
        if (this.zoomView == null) {
            this.zoomView = new ZoomView(this.context, null, 0, getMapControl());
            this.zoomView.setTag("ZoomView");
        }
        return this.zoomView;
    }

    @Override
    public CompassView getCameraDelegate() {
        if (this.compassView == null) {
            this.compassView = new CompassView(this.context, null, 0, getMapControl());
            this.compassView.setTag("CompassView");
            this.compassView.setId(R.id.compass);
            this.compassView.setContentDescription("指南针");
        }
        return this.compassView;
    }

    @Override
    public void setCompassVisible(boolean visible) {
        if (this.mapInitialized) {
            this.compassView = getCameraDelegate();
            this.compassView.setVisible(visible);
        }
        this.compassVisible = visible;
    }

    @Override
    public void setZoomVisible(boolean visible) {
        if (this.mapInitialized) {
            getLayoutDelegate().setVisibility(visible ? 0 : 8);
        }
        this.zoomControlVisible = visible;
    }

    @Override
    public void setMyLocationVisible(boolean visible) {
        MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl == null) {
            return;
        }
        if (!this.mapInitialized) {
            this.myLocationPending = visible;
        } else if (visible && mapViewImpl.isMyLocationEnabled() && !this.liteMode) {
            getMapDelegate().setVisibility(0);
            this.myLocationPending = true;
        } else {
            getMapDelegate().setVisibility(8);
        }
    }

    @Override
    public void setScaleEnabled(boolean clickable) {
        this.myLocationClickable = clickable;
        getMapDelegate().setClickable(clickable);
    }

    @Override
    public void setScaleVisible(boolean visible) {
        ensureScaleView().setVisibility(visible ? 0 : 8);
    }

    @Override
    public void setPaddingTop(int argb) {
        ensureScaleView().setScaleColor(argb);
    }

    @Override
    public ScaleView getScaleView() {
        return ensureScaleView();
    }

    @Override
    public BottomControlView getLogoView() {
        if (this.bottomControl == null) {
            this.bottomControl = new BottomControlView(this.context);
        }
        return this.bottomControl;
    }

    @Override
    public void setForegroundColor(int color) {
        ensureScaleView().setScaleColor(color);
    }

    @Override
    public void setMyLocationSourceEnabled(boolean enabled) {
        setMyLocationVisible(enabled);
    }

    @Override
    public void setViewListener(MapDelegate.ViewListener listener) {
        this.viewListener = listener;
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        this.glesVersion = version;
    }

    @Override
    public void setContentDescription(String description) {
        GLMapViewDelegate gLMapViewDelegate = this.glSurface;
        if (gLMapViewDelegate != null) {
            gLMapViewDelegate.setContentDescription(description);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        getView().setClickable(clickable);
    }

    @Override
    public void setLayoutMode(int mode) {
        ensureScaleView().setScaleUnit(mode);
    }

    @Override
    public void setCornerOffset(int offset) {
        ensureScaleView().setScaleGravity(offset);
    }

    @Override
    public void setSize(int width, int height) {
        if (this.mapController != null) {
            ensureScaleView().updateLayout(this.mapView, new CameraPosition(this.mapController.getPosition(),
                (float) this.mapController.getZoom(), (float) this.mapController.getTilt(),
                (float) this.mapController.getRotation()), width, height);
        }
    }

    @Override
    public void onCreate() {
        // Adds a permit, letting a dispose precondition that is blocked on the semaphore continue.
        this.pauseSemaphore.release();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "logFilePath: " + this.logFilePath);
        Logger.trace(RENDER_TAG, "onCreateView start");
        Date start = new Date();
        resetMapReadiness();
        restoreOptions(savedInstanceState);
        initMap();
        MapController.recordStep(this.mapController, "onCreateView start", start);
        ViewGroup.LayoutParams surfaceParams = new ViewGroup.LayoutParams(-1, -1);
        GLMapViewDelegate gLMapViewDelegate = this.glSurface;
        // The surface is either a View itself or supplies one through ViewProvider; any other type
        // adds nothing.
        if (gLMapViewDelegate instanceof View) {
            getView().removeAllViews();
            getView().addView((View) this.glSurface, surfaceParams);
        } else if (gLMapViewDelegate instanceof ViewProvider) {
            getView().removeAllViews();
            getView().addView(((ViewProvider) this.glSurface).getSurfaceView(), surfaceParams);
        }
        initChildViews();
        acquirePauseLock();
        MapController.recordStep(this.mapController, "onCreateView end", null);
        return getView();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl != null) {
            mapViewImpl.resumeMap();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
    }

    @Override
    public void onExitAmbient() {
    }

    @Override
    public void onPause() {
        MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl != null) {
            mapViewImpl.pauseMap();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        final Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        final MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl != null) {
            mapViewImpl.release();
            this.map = null;
        }
        synchronized (this.disposeLock) {
            if (this.mapController != null) {
                // The precondition needs a free pause permit and a finished map-type switch before
                // disposal, and it returns the permit afterwards.
                this.mapController.dispose(new MapController.DisposePreCondition() {
                    @Override
                    public void handlePreCondition() {
                        try {
                            pauseSemaphore.acquire();
                            mapTypeLatch.await();
                        } catch (InterruptedException e) {
                            Logger.error(TAG, e.toString());
                        }
                        pauseSemaphore.release();
                    }
                });
                this.mapController = null;
            }
        }
        CompassView compassView = this.compassView;
        if (compassView != null) {
            compassView.destroy();
            this.compassView = null;
        }
        this.glSurface = null;
        this.scaleView = null;
        this.locationButton = null;
        this.zoomView = null;
        this.lastVisibleHeight = Integer.MIN_VALUE;
        // The overlay reference is cleared only when a container exists.
        if (!(this.mapView == null)) {
            this.overlayLayout = null;
            this.mapView = null;
        }
        this.mapRoot = null;
        this.bottomControl = null;
        // Resetting the flags also leaves zoom visibility off until setZoomVisible is called
        // again.
        resetMapFlags();
        this.mapReadyCallbacks.clear();
    }

    public final void resetMapFlags() {
        this.mapInitialized = false;
        this.myLocationPending = false;
        this.zoomControlVisible = false;
        this.compassVisible = false;
    }

    @Override
    public void onLowMemory() {
        MapViewImpl mapViewImpl = this.map;
        if (mapViewImpl != null) {
            mapViewImpl.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.map != null) {
            if (this.mapOptions == null) {
                this.mapOptions = new MapOptions2();
            }
            Parcel parcel = Parcel.obtain();
            this.mapOptions.setCamera(this.map.getCameraPosition());
            this.mapOptions.writeToParcel(parcel, 0);
            if (outState != null && parcel != null) {
                outState.putByteArray("HWMapOptions", parcel.marshall());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onAttachedToWindow() {
        acquirePauseLock();
    }

    @Override
    public void clearOverlays() {
        int[] padding = getPadding();
        FrameLayout.LayoutParams rootParams =
            createMatchParentParams(8388659, Math.round(padding[0] / this.density), Math.round(padding[1] / this.density),
                Math.round(padding[2] / this.density), Math.round(padding[3] / this.density));
        MapFrameLayout mapFrameLayout = this.mapRoot;
        if (mapFrameLayout != null) {
            this.mapView.removeView(mapFrameLayout);
            this.mapView.addView(this.mapRoot, rootParams);
            updateBottomControlWidth(padding);
        }
    }

    /**
     * Runs only when horizontal padding leaves some width. right is the padding plus 12 dp. If
     * right plus 160 px exceeds the map width, the control's width shrinks to fit. Example: width
     * 1080, padding 400 and 500, density 3 give right = 936; since 1096 > 1080, the width becomes
     * 144.
     */
    public final void updateBottomControlWidth(int[] padding) {
        if (padding[0] + padding[2] < this.mapController.getWidth()) {
            ViewGroup.LayoutParams lp = this.bottomControl.getLayoutParams();
            int right = padding[0] + padding[2] + ((int) (this.density * 12.0f));
            if (right + 160 > this.mapController.getWidth()) {
                lp.width = this.mapController.getWidth() - right;
            }
            this.bottomControl.setLayoutParams(lp);
        }
    }

    /**
     * Reads the default display size and the display density; without a context or a
     * WindowManager, all three values stay unchanged.
     */
    public final void updateScreenSize() {
        Point point = new Point();
        Context appContext = this.context;
        if (appContext != null) {
            Object service = appContext.getSystemService(Context.WINDOW_SERVICE);
            if (service instanceof WindowManager) {
                ((WindowManager) service).getDefaultDisplay().getSize(point);
                this.screenWidth = point.x;
                this.screenHeight = point.y;
                this.density = this.context.getResources().getDisplayMetrics().density;
            }
        }
    }
}
