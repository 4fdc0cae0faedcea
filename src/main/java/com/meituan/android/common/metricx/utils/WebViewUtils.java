package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

/**
 * The system WebView's package and version, for crash reports.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    private static PackageInfo webViewPackage(Context context) {
        try {
            return WebView.getCurrentWebViewPackage();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getChromeWebviewVersion(Context context) {
        PackageInfo info = webViewPackage(context);
        return info == null ? "" : info.versionName;
    }

    public static String getChromePackageName(Context context) {
        PackageInfo info = webViewPackage(context);
        return info == null ? "" : info.packageName;
    }
}
