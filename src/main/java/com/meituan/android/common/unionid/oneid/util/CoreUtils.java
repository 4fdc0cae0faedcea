/*
 * Loads the native unionid library during class initialization, ignoring load failures.
 */
package com.meituan.android.common.unionid.oneid.util;

public class CoreUtils {
    static {
        try {
            System.loadLibrary("unionid");
        } catch (Throwable e) {}

    }

    public static native String statFile(String fileName);
}
