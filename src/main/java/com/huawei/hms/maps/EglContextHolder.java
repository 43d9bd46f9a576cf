package com.huawei.hms.maps;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * 持有一个EGL上下文。
 *
 */
public class EglContextHolder {
    /**
     * 持有EGL_NO_CONTEXT且不可修改的实例。
     */
    public static final EglContextHolder NO_CONTEXT = new NoContext();

    /**
     * eglContext的上下文。
     */
    public EGLContext eglContext;

    /**
     * Return context.
     * 返回上下文
     * @return a EGLContext context
     * 一个EGLContext上下文
     */
    public EGLContext getEglContext() {
        return eglContext;
    }

    /**
     * Set EGLContext for this class.
     * 为此类设置EGLContext 。
     *
     * @param eglContext eglContext context to set.
     *            eglContext上下文以设置。
     */
    public void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    /**
     * 固定持有EGL_NO_CONTEXT的实现。
     *
     */
    public static class NoContext extends EglContextHolder {
        /**
         * Class constructor.
         * 类构造函数。
         */
        public NoContext() {
            // Overrides setEglContext as a no-op, so the shared NO_CONTEXT instance keeps
            // EGL_NO_CONTEXT through that setter.
            eglContext = EGL10.EGL_NO_CONTEXT;
        }

        @Override
        public void setEglContext(EGLContext eglContext) {
            // Ignore this call ...
        }
    }
}
