package com.meituan.android.mrn.config;

/** The MRN container's providers, one for the process. */
public final class MRNConfigCenter {
    private static final AppInfoProvider APP_INFO_PROVIDER = new AppInfoProvider();

    private MRNConfigCenter() {
    }

    public static AppInfoProvider getAppInfoProvider() {
        return APP_INFO_PROVIDER;
    }
}
