/*
 * Receives report events: onReportToDaBai with a path, a map and a count, and onReportToES with
 * app, terminal, device, user and city values.
 */
package com.meituan.banma.monitor;

import java.util.Map;

public interface MonitorListener {
    void onReportToDaBai(String path, Map<String, Object> map, int count);

    void onReportToES(int appType, int terminalType, String deviceId, String userId, String cityId);
}
