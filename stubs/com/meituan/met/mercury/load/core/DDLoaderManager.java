/*
 * Stand-in for the dynamic-resource (DDD) delivery service's client entry (the delivery server is not
 * part of this project): it hands out one DDLoader per business, each serving the resources already stored
 * on the device under files/ddd/<business>/<name>/<version>.
 */
package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DDLoaderManager {
    private static final Map<String, DDLoader> LOADERS = new HashMap<>();
    private static volatile File storeRoot;
    private static volatile EnvInfoProvider envInfo;

    private DDLoaderManager() {
    }

    public static void init(Context context, EnvInfoProvider provider) {
        storeRoot = new File(context.getApplicationContext().getFilesDir(), "ddd");
        envInfo = provider;
    }

    public static synchronized DDLoader getLoader(String business) {
        DDLoader loader = LOADERS.get(business);
        if (loader == null) {
            loader = new DDLoader(business);
            LOADERS.put(business, loader);
        }
        return loader;
    }

    static File storeRoot() {
        return storeRoot;
    }

    static boolean debugByEnv() {
        EnvInfoProvider provider = envInfo;
        return provider != null && provider.enableDebug();
    }
}
