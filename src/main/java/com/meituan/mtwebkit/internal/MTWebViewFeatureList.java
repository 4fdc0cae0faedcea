/*
 * Answers whether named WebView features are supported, either from a fixed local list or by
 * reflectively asking a bridge class loaded through the WebView class loader. The remote check
 * loads that class at most once, using double-checked locking, and caches the helper in static
 * fields shared by all callers. A missing class, a failed call or a result that is not Boolean
 * true all give false.
 */
package com.meituan.mtwebkit.internal;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.mtwebkit.MTWebView;

@Keep
public class MTWebViewFeatureList {
    private static final String CHROMIUM_FEATURE_LIST_BRIDGE =
            "com.meituan.mtwebview.chromium.common.MTWebKitFeatureListBridge";
    private static final String METHOD_CHECK_SELF_IF_SUPPORT = "checkSelfIfSupport";
    /**
     * Volatile so that a thread reading hasInit outside the lock also sees the classHack value
     * written before it was set.
     */
    private static volatile boolean hasInit = false;
    private static volatile ReflectHelper classHack;

    // Asks the bridge class inside the loaded WebView core, through reflection, whether it supports the feature.
    public static boolean checkRemoteIfSupport(String feature) {
        try {
            // Set after loading, even when the load fails, so a failed load is not retried until
            // resetInitFlagForTest clears the flag; later calls then return false.
            if (!hasInit) {
                synchronized (MTWebViewFeatureList.class) {
                    if (!hasInit) {
                        try {
                            classHack = ReflectHelper.loadClass(MTWebView.getWebViewClassLoader(),
                                    CHROMIUM_FEATURE_LIST_BRIDGE);
                        } finally {
                            hasInit = true;
                        }
                    }
                }
            }
            if (classHack == null) {
                return false;
            }
            // Boolean.TRUE.equals turns a null or non-Boolean result into false rather than
            // failing on unboxing.
            return Boolean.TRUE.equals(classHack
                    .invoke(METHOD_CHECK_SELF_IF_SUPPORT,
                            ReflectHelper.args(String.class, feature))
                    .result());
        } catch (Throwable ignored) {
        }
        return false;

    }

    /**
     * Null or empty names return false before the switch, which would throw on null. Only the
     * seven listed names return true, so "feature_forbid_use_gles2" gives true and any other
     * string gives false.
     */
    public static boolean checkSelfIfSupport(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return false;
        }
        switch (feature) {
            case "feature_mtwebview_permission_request":
            case "feature_mtwebview_double_channel":
            case "feature_mtwebview_internal_export":
            case "feature_forbid_use_gles2":
            case "feature_mtwebview_message_channel":
            case "feature_start_chromium_report":
            case "feature_mtwebview_preload_switch":
                return true;
            default:
                return false;
        }
    }

    public static void resetInitFlagForTest() {
        hasInit = false;
    }
}
