package com.meituan.android.common.kitefly;

/**
 * Sampling scale of the log-reporting SDK: a sample rate of SAMPLE_MAX reports everything.
 */
public final class LogSampler {

    public static final int SAMPLE_MAX = 10000;

    private LogSampler() {
    }
}
