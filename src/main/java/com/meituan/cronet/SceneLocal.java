/*
 * Per-thread scene string that stays empty until set, so readers get null only if null was set.
 */
package com.meituan.cronet;

public final class SceneLocal extends ThreadLocal<String> {
    @Override
    public final String initialValue() {
        return "";
    }
}
