/*
 * Shared values for monitoring: the minimum report interval in milliseconds, the map timeout, the
 * report server base URL and day and minute lengths.
 */
package com.meituan.banma.monitor;

public class Constants {
    /**
     * 监控上报间隔时间-60秒
     */
    public static final int REPORT_INTERVAL = 60 * 1000;

    /**
     * 地图超时时间
     */
    public static final int MAP_TIMEOUT = 60;

    /**
     * 上传服务器域名
     */
    public static final String REPORT_BASE_URL = "https://monitor-report.example";
    public static final long ONE_DAY_SECONDS = 24 * 60 * 60;
    /**
     * 86400 seconds times 1000, giving 86400000 as a long.
     */
    public static final long ONE_DAY_MILLS = ONE_DAY_SECONDS * 1000;
    public static final long ONE_MINUTE_MILLS = 60 * 1000;
}
