package com.meituan.snare;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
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

    /**
     * The ABI this process runs with: the device's first 64-bit ABI in a 64-bit process, else its
     * first 32-bit one ("" when it has none).
     */
    public static String aarch() {
        String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        return abis.length > 0 ? abis[0] : "";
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
