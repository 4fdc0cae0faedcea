package com.meituan.msi.api.time;

/**
 * getCurrentTime's answer: the device clock, the time since boot and the time spent asleep (ms).
 */
public class GetCurrentTimeResponse {
    public long deviceTime;
    public long deviceStartupTime;
    public long systemSleepTime;
}
