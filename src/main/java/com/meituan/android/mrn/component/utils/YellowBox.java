/*
 * Sends a warning string to the JavaScript RCTLog module. A null context is ignored, and any
 * failure in the call is swallowed.
 */
package com.meituan.android.mrn.component.utils;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;

public final class YellowBox {


    public static void warn(final ReactApplicationContext context, final String message) {
        if (context != null) {
            try {
                context.getJSModule(RCTLog.class).logIfNoNativeHook("warn", message);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * React Native resolves the JavaScript module by this interface's name, so it must stay
     * RCTLog.
     */
    public interface RCTLog extends JavaScriptModule {
        void logIfNoNativeHook(String level, Object message);
    }

}
