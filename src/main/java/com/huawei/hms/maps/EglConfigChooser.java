package com.huawei.hms.maps;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL config of the map surface from {red, green, blue, alpha, depth, stencil} sizes.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public final int[] configSpec;

    public EglConfigChooser(int[] sizes) {
        configSpec = new int[] {
            EGL10.EGL_RED_SIZE, sizes[0], EGL10.EGL_GREEN_SIZE, sizes[1], EGL10.EGL_BLUE_SIZE, sizes[2],
            EGL10.EGL_ALPHA_SIZE, sizes[3], EGL10.EGL_DEPTH_SIZE, sizes[4], EGL10.EGL_STENCIL_SIZE, sizes[5],
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE
        };
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, configSpec, null, 0, count) || count[0] <= 0) {
            throw new IllegalArgumentException("no EGL config matches the map surface");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, configSpec, configs, count[0], count);
        return configs[0];
    }
}
