package com.alvotia.internal;

import android.app.ActivityManager;

public final class MemoryInfoConverter implements Converter {
    @Override
    public Object convert(Object input) {
        ActivityManager.MemoryInfo memoryInfo = (ActivityManager.MemoryInfo) input;
        return toMemorySnapshot(memoryInfo);
    }

    public static LongPair2 toMemorySnapshot(final ActivityManager.MemoryInfo memoryInfo) {
        Long advertisedMem = DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 34, 0, 2) ? Long.valueOf(memoryInfo.advertisedMem) : null;

        return new LongPair2(Long.valueOf(memoryInfo.totalMem), advertisedMem);
    }
}
