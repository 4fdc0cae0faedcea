/*
 * Plain holder pairing a cls value with begin and end timestamps.
 */
package com.meituan.android.common.weaver.impl.natives;

public class CLSCycle {
    public double cls;
    public long beginTime;
    public long endTime;

    public CLSCycle() {
    }
}
