package com.meituan.crashreporter.crash;

/**
 * Decides whether a crash of the given type is reported.
 */
public interface CrashFilter {
    /**
     * @param type crash type
     * @param sub  whether the crash is a persisted sub-type
     */
    boolean shouldReport(String type, boolean sub);
}
