/*
 * Supplies the library's fixed version string, that version without its last dot-separated part,
 * and the host app name taken from AppInfo2. getInstance builds the singleton lazily from
 * AppContextHolder, while init replaces it outright.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class LocateVersionInfo {

    private String version;
    private String versionPrefix;
    private String appName;
    private static volatile LocateVersionInfo instance;

    public static LocateVersionInfo getInstance() {
        if (instance == null) {
            synchronized (LocateVersionInfo.class) {
                if (instance == null) {
                    instance = new LocateVersionInfo(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        instance = new LocateVersionInfo(context);
    }

    public LocateVersionInfo(Context context) {
        // With a null context or no AppInfo2, every field stays null.
        if (context == null)
            return;
        AppInfo2 info = AppInfo2.getInstance(context);
        if (info == null)
            return;
        appName = info.versionName;

        version = "2.1235.9";

        try {
            // "2.1235.9" gives "2.1235". For a version with no dot, substring throws and the full
            // string is kept.
            versionPrefix = version.substring(0, version.lastIndexOf("."));
        } catch (Throwable e) {
            versionPrefix = version;
        }
    }

    public String getLibraryName() {
        return AppInfo2.getPackageName();
    }

    public String getVersion() {
        return version;
    }

}
