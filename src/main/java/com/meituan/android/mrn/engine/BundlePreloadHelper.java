package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.util.LruCache;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.shell.MRNExceptionsPackage;
import com.meituan.android.mrn.utils.LoganLogger;

import java.util.Collections;

/**
 * Pre-renders installed bundles: makes an instance on the JS engine, loads the bundle into it and keeps the
 * instance alive for a page (at most three, PreRenderCallback evicts the eldest).
 */
public final class BundlePreloadHelper {
    public static final LruCache<String, BundleInstance> aliveBundles = new LruCache<>(3);

    private BundlePreloadHelper() {
    }

    /** Pre-renders the installed bundle of that name and version (the newest one with no version). */
    public static void preloadBundle(Context context, String bundleName, String bundleVersion, Bundle options) {
        BundleConfig config = MRNBundleManager.createInstance(context).getBundle(bundleName, bundleVersion);
        if (config == null) {
            reportFailure(null, null, new BundleConfig(bundleName, bundleVersion, null), 0);
            return;
        }
        PreRenderCallback callback = new PreRenderCallback(true, config, bundleName, context, options);
        BundleInstance instance = createInstance(context, bundleName);
        callback.onInstanceReady(instance, 0);
        callback.onContextCreated(instance.getReactContext(), 0);
    }

    /** A new instance for the bundle, its engine started with the MRN packages' native modules. */
    public static BundleInstance createInstance(Context context, String bundleName) {
        BundleInstance instance = new BundleInstance(null);
        instance.bundleName = bundleName;
        instance.startEngine(context, Collections.<ReactPackage>singletonList(new MRNExceptionsPackage(instance)));
        return instance;
    }

    /** The pre-rendered instance of the bundle, taken out of the alive ones; null when none is alive. */
    public static BundleInstance takeAliveInstance(String bundleName) {
        synchronized (aliveBundles) {
            return bundleName == null ? null : aliveBundles.remove(bundleName);
        }
    }

    public static void releaseInstance(BundleInstance instance) {
        if (instance != null) {
            instance.release();
        }
    }

    /** A pre-render that ended: logged with its code (0 when its bundle was loaded). */
    public static void notifyResult(BundleInstance instance, Throwable error, BundleConfig config, int code) {
        LoganLogger.logWithArgs("[MRNPreRenderUtil@notifyResult]", config.name, config.version, code, error);
    }

    /** A pre-render that failed (0 the bundle not loaded, 2 no instance or context, 45 an error): its instance is released. */
    public static void reportFailure(BundleInstance instance, Throwable error, BundleConfig config, int code) {
        LoganLogger.logWithArgs("[MRNPreRenderUtil@reportFailure]", config.name, config.version, code, error);
        releaseInstance(instance);
    }
}
