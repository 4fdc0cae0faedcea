/*
 * Per-thread network type string that reads as Unknown until the thread sets it.
 */
package com.meituan.cronet;

public final class NetworkTypeLocal extends ThreadLocal<String> {
    @Override
    public final String initialValue() {
        return "Unknown";
    }
}
