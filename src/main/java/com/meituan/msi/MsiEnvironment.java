package com.meituan.msi;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.msi.api.font.TypefaceProvider;

/**
 * The application context the MSI APIs run in; set once by whoever starts MSI.
 */
public final class MsiEnvironment {

    public static Context context;
    private static final TypefaceProvider typefaceProvider = new TypefaceProvider();

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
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
