/*
 * Log sink whose debug, error and info methods are empty; getMonitorLogBridge creates it by
 * default.
 */
package com.meituan.banma.monitor;

public class MonitorLogBridge {
    public void debug(String prefix, String msg) {
    }

    public void error(String prefix, String msg) {
    }

    public void info(String prefix, String msg) {
    }
}
