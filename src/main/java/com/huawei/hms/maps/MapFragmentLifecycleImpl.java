package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * What MapFragment (and MapFragmentLite, with lite) does at each step of its life: it makes the map host
 * (MapViewWrap) from the options in the arguments ("MapOptions") or the layout attributes, builds the map's view,
 * hands the ready-callbacks on and passes the life events to the host.
 */
public class MapFragmentLifecycleImpl implements MapFragmentLifecycle {
    private static final String TAG = "MapFragmentLifecycle";

    public final boolean liteMode;

    public Context context;

    public MapOptions2 options;

    public MapViewWrap mapHost;

    public final List<MapViewHost.MapControllerReadyCallback> pendingCallbacks = new ArrayList<>();

    public MapFragmentLifecycleImpl(boolean liteMode) {
        this.liteMode = liteMode;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle args) {
        if (args != null && args.getParcelable("MapOptions") instanceof MapOptions2) {
            this.options = args.getParcelable("MapOptions");
        }
    }

    @Override
    public void onInflateAttrs(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        this.context = context.getApplicationContext();
        this.options = MapOptions.createFromAttributes(context, attrs);
    }

    @Override
    public void onInflate(Context context, Bundle args) {
        this.context = context;
        onActivityCreated(args);
        if (this.options == null) {
            this.options = new MapOptions();
        }
        if (this.liteMode) {
            this.options.setLiteMode(true);
        }
        if (this.mapHost == null) {
            this.mapHost = new MapViewWrap(context, this.options, false);
            for (MapViewHost.MapControllerReadyCallback callback : this.pendingCallbacks) {
                this.mapHost.setControllerCallback(callback);
            }
            this.pendingCallbacks.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.mapHost == null) {
            onInflate(this.context, null);
        }
        return this.mapHost.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.mapHost != null) {
            this.mapHost.onCreate();
        }
    }

    @Override
    public void setMapCallback(MapViewHost.MapControllerReadyCallback callback) {
        if (callback == null) {
            return;
        }
        if (this.mapHost != null) {
            this.mapHost.setControllerCallback(callback);
        } else {
            this.pendingCallbacks.add(callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.mapHost != null) {
            this.mapHost.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        if (this.mapHost != null) {
            this.mapHost.onStart();
        }
    }

    @Override
    public void onResume() {
        if (this.mapHost != null) {
            this.mapHost.onResume();
        }
    }

    @Override
    public void onPause() {
        if (this.mapHost != null) {
            this.mapHost.onPause();
        }
    }

    @Override
    public void onStop() {
        if (this.mapHost != null) {
            this.mapHost.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mapHost != null) {
            this.mapHost.onDestroy();
            this.mapHost = null;
        }
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onLowMemory() {
        if (this.mapHost != null) {
            this.mapHost.onLowMemory();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        if (this.mapHost != null) {
            this.mapHost.onEnterAmbient(ambientDetails);
        }
    }

    @Override
    public void onExitAmbient() {
        if (this.mapHost != null) {
            this.mapHost.onExitAmbient();
        }
    }
}
