/*
 * Reads storage figures the app can get without extra permissions: per-app usage through
 * StorageStatsManager on API 26 and up, and free and total bytes of the internal data partition
 * through StatFs. All methods are static and share no state.
 */
package com.meituan.metrics.sys;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import com.meituan.android.common.metricx.utils.XLog;

import java.io.IOException;

/**
 * APP本身不需要额外权限可以获取的存储信息
 */
class StorageStatus {

    public StorageStatus() {}

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static StorageStats getAppStorageUsageApi26(Context context) {
        long start = SystemClock.elapsedRealtime();
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageStats storageStats = null;
        try {
            // The volume UUID comes from the path of the app's files directory, so the stats cover
            // only that volume, keyed by this app's uid.
            storageStats = storageStatsManager.queryStatsForUid(storageManager.getUuidForPath(context.getFilesDir()),
                    context.getApplicationInfo().uid);
            // The cost is the elapsed milliseconds since start, measured on the monotonic clock.
            XLog.d("Metrics", "App size: " + storageStats.getAppBytes() + " bytes, "
                    + "Data size: " + storageStats.getDataBytes() + " bytes, "
                    + "Cache size: " + storageStats.getCacheBytes() + " bytes"
                    + ", cost " + (SystemClock.elapsedRealtime() - start));
            return storageStats;
        } catch (IOException e) {
            // An IOException from the query yields null, so callers must null-check.
            return null;
        }
    }

    /**
     * 获取手机内存可用大小
     */
    public static long getInternalAvailableStorageSize() {
        // A new StatFs is created on each call, so the values are read fresh each time.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * 获取手机内存总内存大小
     */
    public static long getInternalTotalStorageSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

}
