package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.util.Log;

/**
 * The QR scan SDK's log: detector errors and measured durations go to logcat under "Mbar"; the
 * switches are set by remote config (uploadImageEnabled, netDecodeOptimization) and by the
 * detector (modelDetect: the last frame went through the detection model).
 */
public final class MbarLog {
    private static final String TAG = "Mbar";
    private static final MbarLog INSTANCE = new MbarLog();

    public static volatile boolean uploadImageEnabled;
    public static volatile boolean netDecodeOptimization;
    public static volatile boolean modelDetect;

    private final TimeStats timeStats = new TimeStats();
    private Context context;

    public static MbarLog getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        timeStats.initStartTime = System.currentTimeMillis();
    }

    /** The decoder is ready: logs how long its start took. */
    public static void onInitDone() {
        long start = INSTANCE.timeStats.initStartTime;
        if (start > 0) {
            INSTANCE.reportDuration("mbar_init", System.currentTimeMillis() - start);
        }
    }

    public TimeStats getTimeStats() {
        return timeStats;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        timeStats.firstFrameTime = firstFrameTime;
    }

    public void reportDuration(String key, long durationMs) {
        Log.i(TAG, key + " " + durationMs + "ms");
    }

    public void logError(String module, String message) {
        Log.e(TAG, module + ": " + message);
    }

    /** Times (ms since the epoch) of the scan page's steps. */
    public static final class TimeStats {
        public long initStartTime;
        public long permissionGrantedTime;
        public long firstFrameTime;

        public void setPermissionGrantedTime(long permissionGrantedTime) {
            this.permissionGrantedTime = permissionGrantedTime;
        }
    }
}
