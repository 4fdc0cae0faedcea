package com.meituan.android.mrn.engine;

import android.content.Context;

/**
 * Readies the MRN container's environment once a process: the folder of installed bundles.
 */
public final class MRNEnvInitializer {
    private static volatile boolean initialized;

    private MRNEnvInitializer() {
    }

    public static synchronized void init(Context context) {
        if (!initialized) {
            MRNBundleManager.getBundleRoot(context).mkdirs();
            initialized = true;
        }
    }
}
