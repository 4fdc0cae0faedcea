package com.meituan.android.common.metricx.koom;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.meituan.android.common.metricx.helpers.ContextProvider;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The out-of-memory monitor: once started with an enabled config it checks the Java heap every
 * few seconds and, when the used heap passes the threshold share of the maximum and the config
 * allows dumps, writes one heap dump under files/koom. A dump larger than the config's
 * unrestricted upload size is deleted again. The crash handler asks for a dump when memory runs out.
 */
public final class Koom {
    private static final String TAG = "Koom";
    static final float HEAP_THRESHOLD = 0.9f;
    private static final long CHECK_INTERVAL_SECONDS = 5;
    private static final Koom INSTANCE = new Koom();

    private ScheduledExecutorService scheduler;
    private volatile KoomConfig config;
    private volatile boolean dumped;
    private volatile String hprofResult = "";

    private Koom() {
    }

    public static Koom getInstance() {
        return INSTANCE;
    }

    public synchronized void start(KoomConfig koomConfig) {
        config = koomConfig;
        if (koomConfig == null || !koomConfig.isEnable() || scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::checkHeap, CHECK_INTERVAL_SECONDS, CHECK_INTERVAL_SECONDS,
                TimeUnit.SECONDS);
    }

    void checkHeap() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        KoomConfig current = config;
        if (dumped || current == null || !current.isMemoryThresholdDumpEnable()
                || used < runtime.maxMemory() * HEAP_THRESHOLD) {
            return;
        }
        if (ContextProvider.getInstance().getContext() == null) {
            return;
        }
        dumped = true;
        File dump = dumpHprofData("threshold");
        if (dump != null && dump.length() > current.getUnrestrictedUploadSizeLimit() * 1024L * 1024L) {
            dump.delete();
            hprofResult = "";
        }
    }

    /** Writes a heap dump now under files/koom, named for the reason; null when none could be written. */
    public synchronized File dumpHprofData(String reason) {
        Context context = ContextProvider.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "koom");
        File dump = new File(dir, reason + "_" + System.currentTimeMillis() + ".hprof");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            Debug.dumpHprofData(dump.getAbsolutePath());
            hprofResult = dump.getAbsolutePath();
            return dump;
        } catch (Exception e) {
            Log.w(TAG, "heap dump failed: " + e.getMessage());
            return null;
        }
    }

    /** The path of the last heap dump kept, "" when there is none. */
    public String getHprofResult() {
        return hprofResult;
    }
}
