/*
 * Gives each monitor the name that ApiMonitor uses as its Skyeye event group and event-name
 * prefix.
 */
package com.meituan.passport.oversea.monitor;

public interface MonitorEvent {
    String getName();
}
