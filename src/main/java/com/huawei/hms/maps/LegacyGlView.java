package com.huawei.hms.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * The map surface of lite and legacy mode: a TextureView that the engine's renderer draws into.
 */
public class LegacyGlView implements GLMapViewDelegate, ViewProvider {
    public final TextureView view;

    public GLSurfaceView.Renderer renderer;

    public GLSurfaceView.EGLConfigChooser configChooser;

    public EglContextFactory contextFactory;

    public MapLifecycleCallbacks mapLifecycle;

    public int glesVersion = 2;

    public int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;

    public boolean preserveOnPause;

    public LegacyGlView(Context context) {
        view = new TextureView(context);
    }

    @Override
    public View getSurfaceView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getMeasuredHeight() {
        return view.getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {
        return view.getMeasuredWidth();
    }

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public float getX() {
        return view.getX();
    }

    @Override
    public float getY() {
        return view.getY();
    }

    @Override
    public boolean isReady() {
        return view.isAvailable();
    }

    @Override
    public void requestRender() {
        view.invalidate();
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        view.setContentDescription(contentDescription);
    }

    @Override
    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        glesVersion = version;
    }

    @Override
    public void setEGLContextFactory(EglContextFactory factory) {
        contextFactory = factory;
    }

    @Override
    public void setMapViewLife(MapLifecycleCallbacks callbacks) {
        mapLifecycle = callbacks;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    @Override
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        this.preserveOnPause = preserveOnPause;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setZOrderOnTop(Boolean onTop) {
    }
}
