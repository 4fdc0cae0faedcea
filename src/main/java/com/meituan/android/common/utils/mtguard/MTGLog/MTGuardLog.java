package com.meituan.android.common.utils.mtguard.MTGLog;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * The security SDK's log: lines and errors go to the app's Logan log under the tag "MTGuard".
 */
public final class MTGuardLog {

    private static final String TAG = "MTGuard";

    private MTGuardLog() {
    }

    public static void setLogan(String message) {
        Logan.w(TAG + ": " + message, 3);
    }

    public static void setErrorLogan(Throwable throwable) {
        setLogan(Log.getStackTraceString(throwable));
    }
}
