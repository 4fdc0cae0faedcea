package com.meituan.mtwebkit.internal;

import android.content.Context;

import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * App-wide facts the MTWebView kernel loader works with.
 */
public final class MTWebViewAppUtils {

    private MTWebViewAppUtils() {
    }

    public static Context getContext() {
        return ContextProvider.getInstance().getContext();
    }

    /**
     * The directory name of the kernel package this process loaded; "" while the WebView runs on
     * the system kernel, which is always the case here since no kernel package is loaded.
     */
    public static String getCurrentPackageDirName() {
        return "";
    }
}
