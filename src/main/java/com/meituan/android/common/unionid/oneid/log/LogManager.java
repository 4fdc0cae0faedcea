package com.meituan.android.common.unionid.oneid.log;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.statstics.StatUtil;
import com.meituan.android.common.unionid.oneid.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the one-id requests: the steps into the request's StatUtil, and the time each network call
 * took and its failures to the one-id log.
 */
public final class LogManager {
    private static final String TAG = "OneIdLog";
    private static volatile LogManager instance;
    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    private LogManager() {
    }

    public static LogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public static void addBabelEvent(StatUtil stat, boolean begin, String name, String detail) {
        if (stat != null) {
            stat.addEvent(begin, name, detail);
        }
    }

    /** Called at a call's start (start = true) and its end; the end logs how long the call took. */
    public void recordNetworkConsuming(String method, String requiredId, boolean start, String tempId) {
        if (start) {
            startTimes.put(tempId, System.currentTimeMillis());
            return;
        }
        Long begin = startTimes.remove(tempId);
        if (begin != null) {
            LogUtils.i(TAG, method + " " + requiredId + " took " + (System.currentTimeMillis() - begin) + " ms");
        }
    }

    public void recordNetworkError(String requiredId, String url, int code, Throwable error, String tempId) {
        startTimes.remove(tempId);
        LogUtils.i(TAG, "request " + requiredId + " to " + url + " failed: code " + code + (error == null ? "" : ", " + error));
    }
}
