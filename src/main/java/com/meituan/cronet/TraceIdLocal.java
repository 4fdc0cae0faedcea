/*
 * Per-thread trace id that reads as an empty string until the thread sets one.
 */
package com.meituan.cronet;

public final class TraceIdLocal extends ThreadLocal<String> {
    @Override
    public final String initialValue() {
        return "";
    }
}
