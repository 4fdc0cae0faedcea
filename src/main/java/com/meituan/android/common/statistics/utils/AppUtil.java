package com.meituan.android.common.statistics.utils;

/**
 * Helpers of the analytics SDK.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The key of one page instance: its class name and identity.
     */
    public static String generatePageInfoKey(Object page) {
        return page == null ? "" : page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
