package com.meituan.msi;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The application context the MSI APIs run in; set once by whoever starts MSI.
 */
public final class MsiEnvironment {

    public static Context context;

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
}
