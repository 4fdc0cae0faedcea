/*
 * Turns an EGL error code into the name of its constant for log text. It covers the EGL10 error
 * codes plus EGL11's context-lost code, and any other value falls back to text built on a "0x"
 * prefix.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

public final class EglErrorNames implements EGL11 {

    public static String toErrorName(int error) {
        switch (error) {
            case EGL10.EGL_SUCCESS:
                return "EGL_SUCCESS";
            case EGL10.EGL_NOT_INITIALIZED:
                return "EGL_NOT_INITIALIZED";
            case EGL10.EGL_BAD_ACCESS:
                return "EGL_BAD_ACCESS";
            case EGL10.EGL_BAD_ALLOC:
                return "EGL_BAD_ALLOC";
            case EGL10.EGL_BAD_ATTRIBUTE:
                return "EGL_BAD_ATTRIBUTE";
            case EGL10.EGL_BAD_CONFIG:
                return "EGL_BAD_CONFIG";
            case EGL10.EGL_BAD_CONTEXT:
                return "EGL_BAD_CONTEXT";
            case EGL10.EGL_BAD_CURRENT_SURFACE:
                return "EGL_BAD_CURRENT_SURFACE";
            case EGL10.EGL_BAD_DISPLAY:
                return "EGL_BAD_DISPLAY";
            case EGL10.EGL_BAD_MATCH:
                return "EGL_BAD_MATCH";
            case EGL10.EGL_BAD_NATIVE_PIXMAP:
                return "EGL_BAD_NATIVE_PIXMAP";
            case EGL10.EGL_BAD_NATIVE_WINDOW:
                return "EGL_BAD_NATIVE_WINDOW";
            case EGL10.EGL_BAD_PARAMETER:
                return "EGL_BAD_PARAMETER";
            case EGL10.EGL_BAD_SURFACE:
                return "EGL_BAD_SURFACE";
            // EGL_CONTEXT_LOST comes from EGL11, not EGL10, so it is the one case here outside the
            // base interface.
            case EGL11.EGL_CONTEXT_LOST:
                return "EGL_CONTEXT_LOST";
        }
        // Codes matching no case are not lost: appendHex adds the code after the "0x" prefix and
        // that result is returned in place of a name.
        return androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.appendHex(error, new StringBuilder("0x"));
    }
}
