/*
 * Abstracts the surface the map renders on: View-style size and position getters, the
 * GLSurfaceView configuration setters, a readiness check, render requests, and a hook for
 * MapLifecycleCallbacks.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

public interface GLMapViewDelegate {
    Context getContext();

    int getHeight();

    int getMeasuredHeight();

    int getMeasuredWidth();

    int getWidth();

    float getX();

    float getY();

    boolean isReady();

    void requestRender();

    void setContentDescription(CharSequence contentDescription);

    void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser);

    void setEGLContextClientVersion(int version);

    void setEGLContextFactory(EglContextFactory factory);

    void setMapViewLife(MapLifecycleCallbacks callbacks);

    void setOnTouchListener(View.OnTouchListener listener);

    void setPreserveEGLContextOnPause(boolean preserveOnPause);

    void setRenderMode(int renderMode);

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setZOrderOnTop(Boolean onTop);

    /**
     * Adds no methods of its own; it narrows setEGLContextFactory to this subtype rather than any
     * GLSurfaceView.EGLContextFactory.
     */
    interface EglContextFactory extends GLSurfaceView.EGLContextFactory {
    }
}
