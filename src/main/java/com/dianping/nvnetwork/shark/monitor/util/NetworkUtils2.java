/*
 * Provides process-wide network helpers: a cached application context, a numeric code that packs
 * network type and subtype, a connectivity check and a monotonic millisecond clock. init must run
 * before isNetworkAvailable, which reads the cached context. Without it the null context throws
 * inside the outer try and the check returns false.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.meituan.multiprocess.LogUtil;

public final class NetworkUtils2 {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void init(Context context) {
        // Only the first call stores a context and later calls are ignored; keeping the
        // application context rather than the passed one avoids holding a shorter-lived context in
        // a static field.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * @return 返回变形后的状态码
     */
    public static int getStatusCode() {
        NetworkUtil.NetworkStatus networkStatus = NetworkUtil.getNetworkStatus();
        int statusCode = 0;
        // A negative type or an invalid status leaves 0. Otherwise, type 1 with subtype 13 gives
        // 10013, and a subtype of 0 or less adds nothing, giving 10000.
        if (networkStatus.networkType >= 0 && networkStatus.valid) {
            statusCode = networkStatus.networkType * 10000;
            if (networkStatus.subType > 0) {
                statusCode += networkStatus.subType;
            }
        }
        return statusCode;
    }

    public static boolean isNetworkAvailable() {
        try {
            Context context = appContext;
            ConnectivityManager connectivityManager;
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            } catch (Exception e) {
                LogUtil.logException(e);
                connectivityManager = null;
            }
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return false;
    }

    public static long elapsedMillis() {
        // Based on nanoTime, so only differences between calls are meaningful and wall-clock
        // changes do not affect them.
        return System.nanoTime() / 1000000L;
    }
}
