/*
 * Values the monitor reads from the host: app identity, city, user, current time and report URL.
 */
package com.meituan.banma.monitor;

public interface MonitorCallback {
    int appId();

    int appType();

    String appVersion();

    String cityId();

    String currentCity();

    long currentTime();

    String mtUserId();

    String reportUrl();
}
