/*
 * Loads the monitoring native library once per process. It first tries the system log library. It
 * then initializes NativeTools with a hook config in automatic mode and a loader callback, and
 * asks NativeHelper to load the native library with the plugin config. The static initialized flag
 * is set only on success, so a failed attempt runs again on the next call. load is synchronized,
 * so two concurrent callers cannot run the sequence at the same time.
 */
package com.meituan.miscmonitor.util;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.Config;
import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.NativeTools;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.IMetricsPluginConfig;
import com.meituan.miscmonitor.monitor.NativeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InternalSoLoader {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Written both by the loader callback and by load itself, so it holds the outcome of whichever
     * load wrote last.
     */
    public static boolean loaded;

    public synchronized static boolean load(IMetricsPluginConfig config) {
        if (initialized.get()) {
            return true;
        }

        // A failure to load the log library is swallowed and setup continues without it.
        try {
            System.loadLibrary("log");
        } catch (Throwable ignore) {

        }

        NativeTools.init(new Config() {//获得byteHook配置
            @Override
            @NonNull
            public ByteHookConfig getByteHookConfig() {
                return new ByteHookConfig.Builder()
                        .setMode(ByteHookConfig.Mode.AUTOMATIC)
                        .setDebug(false)
                        .build();
            }
        }, new ILibLoader() {
            @Override
            public boolean loadLibrary(String name) {
                // Only a LoadStat.SUCCESS status counts as loaded; any other status gives false.
                loaded = SoLoadUtils.loadLibrary2(name, null) == SoLoadUtils.LoadStat.SUCCESS;
                return loaded;
            }
        });

        loaded = NativeHelper.loadNativeLibrary(config);
        initialized.set(loaded);
        XLog.i("Metrics.InternalSoLoader", "load res: " + loaded);
        return loaded;
    }
}
