package com.meituan.android.common.kitefly;

import android.util.Log;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the exceptions that a part of the SDK catches to Babel, at most {@code maxCount} in each window of
 * {@code windowMillis}; the rest of a window's reports are dropped.
 */
public class CatchException {

    private static final String TAG = "metricsCatchException";
    private final String name;
    private final int maxCount;
    private final long windowMillis;
    private long windowStart;
    private int count;

    public CatchException(String name, int maxCount, long windowMillis) {
        this.name = name;
        this.maxCount = maxCount;
        this.windowMillis = windowMillis;
    }

    public void reportException(Throwable throwable) {
        reportException(throwable, null);
    }

    public void reportException(Map<String, ?> extra) {
        report("", extra);
    }

    public void reportException(Throwable throwable, Map<String, ?> extra) {
        report(Log.getStackTraceString(throwable), extra);
    }

    private void report(String details, Map<String, ?> extra) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - windowStart >= windowMillis) {
                windowStart = now;
                count = 0;
            }
            if (++count > maxCount) {
                return;
            }
        }
        Map<String, Object> optional = new HashMap<>();
        if (extra != null) {
            optional.putAll(extra);
        }
        optional.put("name", name);
        Babel.logRT(TAG, details, optional);
    }
}
