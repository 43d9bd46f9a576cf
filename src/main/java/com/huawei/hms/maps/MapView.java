/*
 * Android FrameLayout that hosts a map by handing lifecycle calls, window attach and detach, and
 * clickable changes to a MapViewWrap delegate built from MapOptions2 in every constructor.
 * getMapAsync registers a controller-ready callback that wraps the delegate's map control in an
 * HWMap for the caller. createMap clears the delegate's listener, asks it for a render view and
 * adds that view as a full-size child.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.map.mapapi.HWMap;

import java.util.Objects;

public class MapView extends FrameLayout {
    /**
     * Assigned in every constructor; the lifecycle methods still return quietly when it is null.
     */
    public MapViewHost mapDelegate;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Options are read from the layout's XML attributes.
        MapOptions2 options = MapOptions2.fromAttributes(context, attrs);
        mapDelegate = new MapViewWrap(context, options, false);
    }

    public void destroy() {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.onDestroy();
    }

    public void pause() {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.onPause();
    }

    public void resume() {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Objects.nonNull(mapDelegate)) {
            mapDelegate.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Objects.nonNull(mapDelegate)) {
            mapDelegate.onDetachedFromWindow();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (Objects.nonNull(mapDelegate)) {
            mapDelegate.setClickable(clickable);
        }
    }

    public void setOpenGLVersion(OpenGLVersion openGLVersion) {
        // ES 2 selects EGL client version 2 and ES 3.0 selects 3; any other constant changes
        // nothing.
        switch (openGLVersion) {
            case OPEN_GL_ES_2:
                mapDelegate.setEGLContextClientVersion(2);
                break;
            case OPEN_GL_ES_3_0:
                mapDelegate.setEGLContextClientVersion(3);
                break;
            default:
                break;
        }
    }

    public MapView(Context context, MapOptions2 options) {
        super(context);
        mapDelegate = new MapViewWrap(context, options, false);
    }

    /**
     * 设置地图回调
     *
     * @param callback 地图回调
     */

    public void getMapAsync(OnMapReadyCallback callback) {
        // A null callback or delegate is ignored without error.
        if (callback == null) {
            return;
        }
        if (null == mapDelegate) {
            return;
        }
        mapDelegate.setControllerCallback(new MapViewHost.MapControllerReadyCallback() {
            @Override
            public void onControllerReady(MapViewImpl mapViewImpl) {
                // The HWMap is built from mapDelegate.getMapControl(), not from the mapViewImpl
                // argument.
                callback.onMapReady(new HWMap(mapDelegate.getMapControl()));
            }
        });
    }

    public void onSaveInstanceState(Bundle saveInstanceState) {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.onSaveInstanceState(saveInstanceState);
    }

    public MapOptions getOptions() {
        // Always returns null.
        return null;
    }

    public void createMap(Bundle bundle) {
        if(mapDelegate == null)
        {
            return;
        }
        getOptions();
        mapDelegate.setMapListener(null);

        // get render view
        View renderView = mapDelegate.createView(null, null, bundle);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addView throws IllegalStateException for a view that already has a parent, so the view
        // is removed first and createMap can run again.
        removeView(renderView);
        addView(renderView, lparams);
    }

    /**
     * Selects the EGL client version passed to the delegate.
     */
    public enum OpenGLVersion {
        OPEN_GL_ES_2,
        OPEN_GL_ES_3_0,
    }
}
