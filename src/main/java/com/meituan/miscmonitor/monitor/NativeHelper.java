/*
 * Loads the metricx_monitor native library, through the config's own loader when it has one, and
 * exposes a kept stub that native code can look up.
 */
package com.meituan.miscmonitor.monitor;

import androidx.annotation.Keep;

import com.meituan.metrics.IMetricsPluginConfig;

public class NativeHelper {

    public static boolean loadNativeLibrary(IMetricsPluginConfig callback) {
        if (callback == null) {
            return false;
        }
        boolean result = false;
        try {
            // With no custom loader, success means System.loadLibrary did not throw; otherwise the
            // loader's own boolean is the result.
            if (callback.getLibLoader() == null) {
                System.loadLibrary("metricx_monitor");
                result = true;
            } else {
                result = callback.getLibLoader().loadLibrary("metricx_monitor");
            }
        } catch (Throwable e) {
            // loading failed, report false
        }
        return result;
    }

    // Kept for lookup from native code.
    @Keep
    private static JavaStackStub getJavaStack() {
        return null;
    }

    @Keep @SuppressWarnings("unused")
    public final static class JavaStackStub {
        private final String stack = "";

        private JavaStackStub() {
        }
    }
}
