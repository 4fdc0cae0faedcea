/*
 * Marks a keep-alive record as expired once the time since the process last went to the
 * background, or since the record was created, reaches a threshold in seconds.
 */
package com.sankuai.battery.processkeepalive;

import com.meituan.android.common.metricx.utils.XLog;

import java.util.concurrent.TimeUnit;

public final class ThresholdExpiry implements KeepAliveInfo.ExpiryPredicate {
    public final long now;
    public final double thresholdSeconds;
    public final String processName;
    public ThresholdExpiry(long now, String processName, double thresholdSeconds) {
        this.now = now;
        this.thresholdSeconds = thresholdSeconds;
        this.processName = processName;
    }

    @Override
    public final boolean isExpired(KeepAliveInfo data) {
        // A zero background time falls back to the record's creation time.
        long actual = data.lastOnBackgroundTime == 0 ? data.ts : data.lastOnBackgroundTime;
        // toSeconds truncates, so a 7,199,999 ms gap gives 7199 seconds and is not expired at a
        // 7200-second threshold.
        double timeDiffSeconds = TimeUnit.MILLISECONDS.toSeconds(now - actual);
        boolean flag = (timeDiffSeconds >= thresholdSeconds);
        if(flag) {
            XLog.i("KeepAliveRecorder", "clearKeepAliveInfo 进程:", processName, "，删除", (thresholdSeconds / 3600.0), "小时之前的保活记录:", data);
        }
        return flag;
    }
}
