package com.bumptech.glide.request.target;

import android.util.Log;

import com.meituan.android.common.babel.Babel;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's merged static helpers for error reports and debug lines of the SDK layers: a failure
 * under a key, a keyed error message, a thrown error, a debug line.
 */
public final class f {
    private static final String TAG = "MtNavi";
    /** The route of a Mach page by its bundle name (the passport Mach page opens on it; PassportMPActivity reads it). */
    public static final String MACH_PAGE_ROUTE = "passport://app.example/daltavo?mach_bundle_name=";

    private f() {
    }

    /** Reports a failure caught under key, with its stack trace. */
    public static void reportFailure(String key, Throwable throwable) {
        Babel.logRT(key, Log.getStackTraceString(throwable), null);
    }

    /** Reports an error message under key, with the kind of error as its type. */
    public static void reportError(String key, String type, String message) {
        Babel.logRT(key, message, Collections.singletonMap("type", type));
    }

    /** Reports a thrown error under its class name. */
    public static void reportThrowable(Throwable throwable) {
        if (throwable != null) {
            reportFailure(throwable.getClass().getName(), throwable);
        }
    }

    /** An exceptional monitor report of a module: its type, description and info, at once. */
    public static void reportModuleException(String module, String type, String description, Map<String, Object> info) {
        Babel.logRT(module, description, monitorTags(type, info));
    }

    /** A normal monitor report of a module: its type and info. */
    public static void reportModule(String module, String type, Map<String, Object> info) {
        Babel.log(module, type, monitorTags(type, info));
    }

    private static Map<String, Object> monitorTags(String type, Map<String, Object> info) {
        Map<String, Object> tags = info == null ? new HashMap<String, Object>() : new HashMap<>(info);
        tags.put("type", type);
        return tags;
    }

    /** A page event of a Mach bundle (load failed, degraded ...) with its parameters. */
    public static void reportMachEvent(String event, Map<String, String> params) {
        Babel.log(event, "", params);
    }

    /** A page event of a Mach bundle (loaded, rendered ...), tagged with the bundle's name and version. */
    public static void reportBundleEvent(String event, MPBundle bundle) {
        Babel.log(event, "", bundleTags(bundle, null));
    }

    /** A script error of a Mach bundle's page, with its parameters, at once. */
    public static void reportScriptError(MPBundle bundle, Map<String, String> params) {
        Babel.logRT("onBundleJsError", "", bundleTags(bundle, params));
    }

    private static Map<String, Object> bundleTags(MPBundle bundle, Map<String, String> params) {
        Map<String, Object> tags = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        if (bundle != null) {
            tags.put("bundleName", bundle.getBundleName());
            tags.put("bundleVersion", bundle.getBundleVersion());
        }
        return tags;
    }

    /** A debug line. */
    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
