/*
 * Loads the Cronet native library once per process. When prefetch is enabled it first tries a
 * dynamically delivered library file, then falls back to the bundled one through DynLoader or
 * SoLoader. The volatile loaded flag and the class lock form a double-checked guard, and a failed
 * attempt leaves loaded false so the next call tries again. Cronet calls loadLibrary on this
 * loader, which ignores the requested name and runs the same routine. init should run first so
 * that appContext is set for the path lookup and for component setup.
 */
package com.meituan.cronet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.soloader.SoLoader;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.util.CronetUtil;

import org.chromium.meituan.net.CronetEngine;

public final class CronetLibraryLoader2 extends CronetEngine.Builder.LibraryLoader {

    public static volatile boolean loaded = false;
    public static volatile boolean initFinished = false;

    public static volatile Context appContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        appContext = context;
        loadCronet();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    // 优先加载动态下发的so，失败时回退到预置so
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static void loadCronet() {
        if (loaded) {
            return;
        }

        synchronized (CronetLibraryLoader2.class) {
            if (loaded) {
                return;
            }

            if ( CronetConfigManager.isPrefetchEnabled() ) {
                String path = null;
                if (appContext != null) {
                    path = CronetUtil.getCronetLibraryPath(appContext);
                }
                if (path != null) {
                    try {
                        System.load(path);
                        CronetConfigManager.initNetworkComponents(appContext);
                        loaded = true;
                        CronetLogger.logDebug("use cronet: dynamic");
                    } catch (Throwable t) {
                        CronetLogger.logDebug("fail to use cronet: dynamic: " + t);
                    }

                    if (loaded) {
                        return;
                    }
                } else {
                    // With no dynamic file available, a listener is registered so the download can
                    // start once DynLoader finishes initializing, and loading continues with the
                    // bundled library below.
                    DynLoader.registerInitListener("cronet", new DynLoaderInitCallback());
                }
            }

            long startTime = System.currentTimeMillis();

            boolean ret;
            if (CronetConfigManager.isDynLoaderEnabled()) {
                ret = DynLoader.load("cronet.90.0.4402.0");
            } else {
                try {
                    SoLoader.loadSo("cronet.90.0.4402.0");
                    ret = true;
                } catch (Throwable e) {
                    ret = false;
                }
            }
            CronetLogger.logDebug("loadPresentSo ret:", ret, " time:", System.currentTimeMillis() - startTime);
            if (!ret) {
                // A failed bundled load marks the config status as downgraded, and network
                // components are initialized only after a successful load.
                CronetConfigManager.setStatusDowngraded();
            }

            if (ret) {
                CronetConfigManager.initNetworkComponents(appContext);
                CronetLogger.logDebug("use cronet: preset");
            } else {
                CronetLogger.logDebug("fail to use cronet: preset");
            }
            loaded = ret;
        }
    }

    @Override
    public final void loadLibrary(String libName) {
        loadCronet();
    }

}
