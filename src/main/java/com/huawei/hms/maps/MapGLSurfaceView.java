package com.huawei.hms.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class MapGLSurfaceView extends GLSurfaceView implements GLMapViewDelegate {

    public MapLifecycleCallbacks mapLifecycle;
    /**
     * Constructor
     *
     * @param context Context object
     */
    public MapGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Method called when the view was detached from window.
     *
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mapLifecycle != null) {
            mapLifecycle.onCreate();
        }
    }

    /**
     * Set an EGL context factory.
     * @param eglContextFactory Factory to create and destroy EGL contexts.
     */
    @Override
    public void setEGLContextFactory(GLMapViewDelegate.EglContextFactory eglContextFactory) {
        super.setEGLContextFactory(eglContextFactory);
    }

    /**
     * Set the Mapview lifecycle callback.
     * @param mapViewLifecycleCallback The callback instance
     */
    @Override
    public void setMapViewLife(MapLifecycleCallbacks mapViewLifecycleCallback) {
        mapLifecycle = mapViewLifecycleCallback;
    }

    /**
     * Control whether the EGL surface should be placed on top of window.
     * @param onTop Whether to show it on top
     */
    @Override
    public void setZOrderOnTop(Boolean onTop) {
        super.setZOrderOnTop(onTop);
    }

    /**
     * Whether the map is ready to load
     * @return Map load status
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Holds a single EGL context that is reused across createContext calls.
     */
    public static class EglContextFactory implements GLMapViewDelegate.EglContextFactory {

        public EGLContext context = EGL10.EGL_NO_CONTEXT;
        public EGL10 egl = null;
        public EGLDisplay display = null;
        @Override
        public EGLContext createContext(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            int[] attrs = new int[]{
                    // EGL_CONTEXT_CLIENT_VERSION, OpenGL ES 2
                    12440, 2,
                    EGL10.EGL_NONE
            };
            EGLContext noContext = EGL10.EGL_NO_CONTEXT;
            // A context is created only on the first call. Later calls return the same context
            // whatever display or config they pass.
            if (context == noContext) {
                context = egl10.eglCreateContext(eglDisplay, eglConfig, noContext, attrs);
                // The EGL instance and display are kept so releaseContext can destroy the context
                // later.
                egl = egl10;
                display = eglDisplay;
            }
            return context;
        }

        public void releaseContext() {
            // This does nothing if no context was ever created.
            if (egl != null) {
                egl.eglDestroyContext(display, context);
            }
        }

        @Override
        public void destroyContext(EGL10 egl10, EGLDisplay eglDisplay, EGLContext eglContext) {

        }
    }
}
