package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.utils.XLog;

/**
 * The metrics SDK's native hook tools: init keeps the host's config and loads the hook library through the
 * host's loader.
 */
public final class NativeTools {

    private static volatile Config sConfig;
    private static volatile boolean sLoaded;

    private NativeTools() {
    }

    public static synchronized boolean init(Config config, ILibLoader loader) {
        sConfig = config;
        if (!sLoaded && loader != null) {
            sLoaded = loader.loadLibrary("bytehook");
            XLog.i("Metrics.NativeTools", "bytehook loaded:", sLoaded, "mode:", config.getByteHookConfig().getMode());
        }
        return sLoaded;
    }
}
