/*
 * Holds process-wide values in static fields. These are the latest ApplicationExitInfo tagged with
 * its pid, a memory snapshot reused for up to one second, and device readings where -1 means not
 * yet set.
 */
package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;
import android.os.SystemClock;

public class GlobalKeeper {

    private static ApplicationExitInfo applicationExitInfo;
    private static int applicationExitInfoPid = -1;

    private static Debug.MemoryInfo cachedMemoryInfo;
    private static long miUpdateTime;

    /**
     * 最近一次输入事件
     */
    public static long lastInputTime;

    // 电量
    public static int phoneBatLevel = -1;
    // 温度
    public static int phoneBatTemperature = -1;

    public static int thermalState = -1;

    // 手机总内存
    public int phoneTotalMem = -1;

    // 是否处于后台
    public int isBg;

    public static GlobalKeeper instance() {
        return null;
    }

    public static ApplicationExitInfo getApplicationExitInfo(int pid) {
        // Exit info is returned only for the pid it was stored with.
        if (GlobalKeeper.applicationExitInfoPid == pid) {
            return applicationExitInfo;
        }
        return null;
    }

    public static Debug.MemoryInfo getCachedMemoryInfo() {
        long currentTime = SystemClock.uptimeMillis();
        // For example, a snapshot read at uptime 5000 ms is reused up to 5999 ms and refreshed at
        // 6000 ms.
        if (cachedMemoryInfo != null && currentTime - miUpdateTime < 1000L) {
            return cachedMemoryInfo;
        }
        if (cachedMemoryInfo == null) {
            cachedMemoryInfo = new Debug.MemoryInfo();
        }
        // The same object is refilled in place, so a caller holding an earlier result sees the new
        // values.
        Debug.getMemoryInfo(cachedMemoryInfo);
        miUpdateTime = currentTime;
        return cachedMemoryInfo;
    }

    public static void setApplicationExitInfo(int aApplicationExitInfoPid, ApplicationExitInfo anApplicationExitInfo) {
        applicationExitInfoPid = aApplicationExitInfoPid;
        applicationExitInfo = anApplicationExitInfo;
    }

    public static void setCachedMemoryInfo(Debug.MemoryInfo aMemoryInfo) {
        cachedMemoryInfo = aMemoryInfo;
        // Stamps the supplied snapshot as fresh, so it is served for the next second.
        miUpdateTime = SystemClock.uptimeMillis();
    }
}
