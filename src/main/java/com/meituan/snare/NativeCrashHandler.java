package com.meituan.snare;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.webkit.WebView;

/**
 * Java side of the native crash handler: native heap use and the WebView that native crash
 * reports name.
 */
public final class NativeCrashHandler {

    public static volatile String webViewPackage = "";
    public static volatile String webViewVersion = "";

    private NativeCrashHandler() {
    }

    /**
     * Bytes the native allocator has handed out (mallinfo's in-use total).
     */
    public static long mallinfo() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static void configWebViewPackageAndVersion(Context context) {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info != null) {
                webViewPackage = info.packageName;
                webViewVersion = info.versionName;
            }
        } catch (Throwable e) {
        }
    }
}
