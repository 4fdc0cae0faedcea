/*
 * Starts JS bundle preloading. Each entry point logs, initializes the MRN environment, then hands
 * a task to the bundle manager to run once its base is initialized, so a preload never starts
 * before that point.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.utils.LoganLogger;

/**
 * 预加载JSBundle入口
 *
 */
public final class BundlePreloader {

    /**
     * Shallow preload: it needs only a non-null context, and the queued task preloads with a null
     * version and null options.
     */
    public static void preLoadJsBundle(ReactApplicationContext ctx, String bundleName) {
        if (ctx != null) {
            LoganLogger.log("[MRNManger@preLoadJsBundle]", bundleName);
            MRNEnvInitializer.init(ctx);
            MRNBundleManager.createInstance(ctx).executeWhenBaseInitialized(new TaskRunnable(ctx, bundleName));
        }
    }

    /**
     * Deep preload: it is skipped unless the version is also non-empty, because the version and
     * options are passed through to the preload.
     */
    public static void preLoadJsBundleDeep(Context ctx, String bundleName, String bundleVersion, Bundle option) {
        if (ctx != null && !TextUtils.isEmpty(bundleVersion)) {
            LoganLogger.log("[MRNManger@preLoadJsBundleDeep]", bundleName);
            MRNEnvInitializer.init(ctx);
            MRNBundleManager.createInstance(ctx).executeWhenBaseInitialized(new BundlePreloadTask(ctx, bundleName, bundleVersion, option));
        }
    }
}
