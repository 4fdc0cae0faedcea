package com.meituan.android.common.locate.reporter;

/**
 * Switches of the locators' threads: gmsLooperThreadEnabled has the fused locator take its fixes on
 * its own looper thread (else on FakeMainThread's). Stored as "gms_looper_thread_enabled" in the
 * locate preferences, on unless set off.
 */
public final class ReporterConfig {

    private static volatile ReporterConfig instance;
    public final boolean gmsLooperThreadEnabled;

    private ReporterConfig() {
        android.content.SharedPreferences prefs = LocationPrefs.getPreferences();
        gmsLooperThreadEnabled = prefs == null || prefs.getBoolean("gms_looper_thread_enabled", true);
    }

    public static ReporterConfig getInstance() {
        if (instance == null) {
            synchronized (ReporterConfig.class) {
                if (instance == null) {
                    instance = new ReporterConfig();
                }
            }
        }
        return instance;
    }
}
