package com.meituan.msi;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.msi.api.font.TypefaceProvider;
import com.meituan.msi.init.MsiInit;

/**
 * The application context the MSI APIs run in; set by MSI's start (MsiInit).
 */
public final class MsiEnvironment {

    /** The version of this MSI SDK, sent with its config registrations (WbrConfig). */
    private static final String SDK_VERSION = "1.0.0";

    public static Context context;
    /** What the host told MSI about the app (MsiInit.init). */
    public static MsiInit.AppInfo appInfo;
    private static final TypefaceProvider typefaceProvider = new TypefaceProvider();

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** True when the app is built debuggable. */
    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The fonts loaded for the pages, shared by all of them. */
    public static TypefaceProvider getTypefaceProvider() {
        return typefaceProvider;
    }
}
