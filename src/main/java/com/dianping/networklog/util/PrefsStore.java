/*
 * Gives the logger one SharedPreferences file per process and routes reads and writes through a
 * time gate. getPrefs builds the file name from the process suffix and caches the instance. The
 * get and put helpers act only when isIntervalElapsed allows; otherwise reads return the caller's
 * default and writes are dropped. editPrefs bypasses the gate.
 */
package com.dianping.networklog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 统一管理 Logan 的 SharedPreferences 访问，按进程区分文件并限制访问频率
 */
public final class PrefsStore {

    /**
     * Created once by double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    @VisibleForTesting
    public static volatile SharedPreferences prefs;
    private static final Object lock = new Object();
    /**
     * Starts at class load, so calls within the first interval after that are refused.
     */
    private static AtomicLong lastCheckTime = new AtomicLong(System.currentTimeMillis());

    public static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        }
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    String processSuffix = ProcessNameHelper.getProcessSuffix(context);
                    String prefsName;
                    // The main process uses "bfe_logan"; a process with suffix "push" uses
                    // "bfe_logan.push".
                    if (TextUtils.isEmpty(processSuffix) || "main".equals(processSuffix)) {
                        prefsName = "bfe_logan";
                    } else {
                        prefsName = "bfe_logan." + processSuffix;
                    }
                    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * Both deprecated overloads ignore their extra arguments and return the same per-process file.
     */
    @Deprecated
    public static SharedPreferences getPrefsNamed(Context context, String name) {
        return getPrefs(context);
    }

    @Deprecated
    public static SharedPreferences getPrefsLegacy(Context context, String moduleName, String metric) {
        return getPrefs(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // When the gate refuses, the caller's default comes back even if a different value is
        // stored.
        if (isIntervalElapsed() && context != null) {
            SharedPreferences sp = getPrefs(context);
            if (sp != null) {
                return sp.getBoolean(key, def);
            }
        }
        return def;
    }

    public static long getLongValue(Context context, String key) {
        if (isIntervalElapsed() && context != null) {
            SharedPreferences sp = getPrefs(context);
            if (sp != null) {
                return sp.getLong(key, 0L);
            }
        }
        return 0L;
    }

    public static void putLong(Context context, String key, long value) {
        // A refused write is dropped, not queued.
        if (isIntervalElapsed() && context != null) {
            SharedPreferences sp = getPrefs(context);
            if (sp != null) {
                sp.edit().putLong(key, value).apply();
            }
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (isIntervalElapsed() && context != null) {
            SharedPreferences sp = getPrefs(context);
            if (sp != null) {
                sp.edit().putBoolean(key, value).apply();
            }
        }
    }

    public static SharedPreferences.Editor editPrefs(Context context) {
        if (context != null) {
            SharedPreferences sp = getPrefs(context);
            return sp == null ? null : sp.edit();
        }
        return null;
    }

    /**
     * 距上次放行超过配置间隔时放行并刷新时间
     */
    @VisibleForTesting
    public static boolean isIntervalElapsed() {
        // Example with a 1000 ms interval: calls 900 ms after the last pass are refused, while one
        // at 1100 ms passes and restarts the window. One window covers all keys, reads and writes,
        // so a passing call closes the gate for every other caller.
        boolean isPass = System.currentTimeMillis() - lastCheckTime.get() > LoganConfig.getBabelSpIntervalTime();
        if (isPass) {
            lastCheckTime.compareAndSet(lastCheckTime.get(), System.currentTimeMillis());
        }
        return isPass;
    }
}
