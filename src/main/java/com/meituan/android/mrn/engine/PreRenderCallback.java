/*
 * Listens for a preloaded bundle instance through two steps. When the instance is ready, it is
 * prepared and, if keepAlive is set and the config has a name, kept in the shared aliveBundles
 * cache, evicting the eldest once three are held. When the React context is created, it installs a
 * JS exception handler and loads the bundle, reporting failure codes otherwise. onContextCreated
 * depends on the instance that onInstanceReady stored, so that call must come first.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.listener.InstanceListener;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.android.mrn.utils.LogUtils;

import java.util.Map;

public final class PreRenderCallback extends InstanceListener {

    public final boolean keepAlive;
    public final BundleConfig bundleConfig;
    public final String bundleName;
    public final Bundle launchOptions;
    public final Context context;
    /**
     * Set by onInstanceReady, possibly to null, and read by onContextCreated.
     */
    public BundleInstance instance;

    public PreRenderCallback(
            boolean keepAlive, BundleConfig bundleConfig, String bundleName, Context context, Bundle launchOptions) {
        this.keepAlive = keepAlive;
        this.bundleConfig = bundleConfig;
        this.bundleName = bundleName;
        this.context = context;
        this.launchOptions = launchOptions;
    }

    @Override
    public void onInstanceReady(BundleInstance instance, int code) {
        this.instance = instance;

        if (instance != null) {
            instance.prepare();

            // 保留预热成功的实例
            if (this.keepAlive) {
                String name = bundleConfig.name;
                // Without a config name there is no cache key, so the instance is prepared but not
                // kept.
                if (!TextUtils.isEmpty(name)) {
                    LruCache<String, BundleInstance> aliveBundles = BundlePreloadHelper.aliveBundles;
                    synchronized (aliveBundles) {
                        // 已保留 3 个实例时，释放最久未使用的一个
                        if (aliveBundles.size() == 3) {
                            try {
                                if (aliveBundles.snapshot() != null) {
                                    Map.Entry<String, BundleInstance> eldest =
                                            aliveBundles.snapshot().entrySet().iterator().next();
                                    BundlePreloadHelper.releaseInstance(aliveBundles.remove(eldest.getKey()));
                                }
                            } catch (Throwable throwable) {
                                LogUtils.logError("[MRNPreRenderUtil@addAliveBundle]", throwable);
                            }
                        }
                        BundlePreloadHelper.aliveBundles.put(name, instance);
                    }
                }
            }
        } else {
            // A null instance is reported with code 2, and nothing is prepared or cached.
            BundlePreloadHelper.reportFailure(null, null, bundleConfig, 2);
        }
    }

    //CHECKSTYLE.OFF: IllegalCatch
    @Override
    public void onContextCreated(ReactContext reactContext, int code) {
        if (this.instance != null && reactContext != null) {
            // 捕获js异常
            try {
                MRNExceptionsManagerModule mrnExceptionsManagerModule =
                        reactContext.getNativeModule(MRNExceptionsManagerModule.class);
                if (mrnExceptionsManagerModule != null) {
                    mrnExceptionsManagerModule.addJSCallExceptionHandler(new ReleaseCallback(this));
                }
            } catch (Exception exception) {
                // A failure to install the handler is only logged at debug level, and the bundle
                // load is still attempted.
                FLog.d("MRNPreRenderUtil", exception.getMessage(), exception);
            }

            try {
                // A false return is reported with code 0, and an exception is reported with code
                // 45.
                if (!this.instance.load(bundleConfig, new EngineTask(this, 0))) {
                    BundlePreloadHelper.reportFailure(this.instance, null, bundleConfig, 0);
                }
            } catch (Throwable t) {
                BundlePreloadHelper.reportFailure(this.instance, null, bundleConfig, 45);
            }
        } else {
            // Reached when the instance was never stored or the context is null, and reported with
            // code 2.
            BundlePreloadHelper.reportFailure(this.instance, null, bundleConfig, 2);
        }
    }
    //CHECKSTYLE.ON: IllegalCatch
}
