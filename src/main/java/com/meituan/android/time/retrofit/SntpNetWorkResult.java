package com.meituan.android.time.retrofit;

/**
 * The time service's answer: its clock in epoch milliseconds when it answered.
 */
public final class SntpNetWorkResult {
    public long currentTime;
}
