/*
 * Holds one trim-memory event: process id, wall-clock time in milliseconds and a level string,
 * which toString renders as pid[N]_time_level.
 */
package com.meituan.metrics.exitinfo;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;

public class TrimMemInfo {

    private int pid;

    private long trimMemTime;

    private String trimMemLevel;

    /**
     * SimpleDateFormat keeps mutable state, so each thread lazily gets its own instance; toString
     * runs on both the caller's thread and the record executor.
     */
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Nullable
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
        }
    };

    public TrimMemInfo(int pid, long trimMemTime, String trimMemLevel) {
        this.pid = pid;
        this.trimMemTime = trimMemTime;
        this.trimMemLevel = trimMemLevel;
    }

    @Override
    public String toString() {
        String time = SIMPLE_DATE_FORMAT.get().format(trimMemTime);
        return "pid[" + pid + "]_" + time + "_" + trimMemLevel;
    }

    public long getTrimMemTime() {
        return trimMemTime;
    }
}
