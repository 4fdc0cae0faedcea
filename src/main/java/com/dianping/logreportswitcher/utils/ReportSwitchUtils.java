package com.dianping.logreportswitcher.utils;

/**
 * The report switcher's host choice: the test host while the monitor reports go to test hosts
 * (MonitorUrls.setUseTestHost hands it on).
 */
public final class ReportSwitchUtils {
    public static volatile boolean useTestHost;

    private ReportSwitchUtils() {
    }

    public static void setUseTestHost(boolean useTestHost) {
        ReportSwitchUtils.useTestHost = useTestHost;
    }
}
