/*
 * Answers every EGL10 call without a GPU. Each create call builds a new handle object numbered 1;
 * destroy, swap, wait and query calls report success; and eglGetError always gives EGL_SUCCESS.
 * Config answers come from one fixed attribute table. The only state that changes is the context
 * that eglMakeCurrent sets and eglGetCurrentContext reads back.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test stand-in for the device's EGL (Robolectric has none). It stands ahead of android-all on the
 * test class path and answers one RGB565 config with a 16-bit depth buffer.
 */
public class EGLImpl implements EGL10 {
    /**
     * Attribute and value pairs of the one config, which eglGetConfigAttrib scans. For example,
     * EGL_GREEN_SIZE reads 6, and an attribute not listed here reads 0.
     */
    private static final int[][] CONFIG = {{EGL_RED_SIZE, 5}, {EGL_GREEN_SIZE, 6}, {EGL_BLUE_SIZE, 5},
            {EGL_ALPHA_SIZE, 0}, {EGL_DEPTH_SIZE, 16}, {EGL_STENCIL_SIZE, 0}};
    /**
     * eglGetDisplay and eglGetCurrentDisplay share this object, so both return this same instance
     * whatever native display is asked for.
     */
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private EGLContext current = EGL_NO_CONTEXT;

    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // The attribute list is ignored. The one config is written only when the array has room,
        // yet count is always set to 1, so a sizing call with null configs learns there is one
        // config.
        if (configs != null && size > 0) {
            configs[0] = new EGLConfigImpl(1);
        }
        count[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        // Each call builds a new context; the display, config, share context and attributes are
        // all ignored.
        return new EGLContextImpl(1);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Reset first so that attributes absent from CONFIG answer 0. The config argument is not
        // read, so any config object reports the same sizes.
        value[0] = 0;
        for (int[] pair : CONFIG) {
            if (pair[0] == attribute) value[0] = pair[1];
        }
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    public EGLContext eglGetCurrentContext() {
        return current;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    /**
     * Surfaces passed to eglMakeCurrent are not recorded, so this stays EGL_NO_SURFACE.
     */
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        // Reports EGL 1.4 when a version array is given; a null array is allowed.
        if (version != null) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Any context is stored as given, EGL_NO_CONTEXT included; the display and surfaces are
        // ignored.
        current = context;
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
