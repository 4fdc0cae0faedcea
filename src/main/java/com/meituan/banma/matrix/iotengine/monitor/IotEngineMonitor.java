/*
 * Filters and caps slow-operation reporting. Calls faster than 200 ms are dropped. `report` sends
 * through MatrixMonitor only while the shared monitor switch is on and fewer than 50 reports have
 * gone out.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;

/**
 * @Description: Iot Engine Monitor
 */
public class IotEngineMonitor {

    public static final String IOT_ENGINE_Native_INTERFACE_OVERTIME = "iot_engine_native_interface_overtime";

    public static final String IOT_ENGINE_NATIVE_INTERFACE_ERROR = "iot_engine_native_interface_error";

    private static final int TIME_THRESHOLD = 200;

    /**
     * 单机最大上报
     */
    private static final int MAX_REPORT_TIME = 50;

    /**
     * 上报次数
     */
    private static int sReportTime = 0;

    public static void log(String tag, String info, long costTime) {
        if (costTime < TIME_THRESHOLD) {
            return;
        }
        LogUtils.d(tag, info);
    }

    public static void report(String eventKey, String bindScriptCode, long costTime) {
        if (!IotEngineMonitorNew.getInstance().iotEngineMonitorSwitchOff()) {
            // The counter is static and never reset, so after the 50th report every later call
            // does nothing for the life of the class. Calls made while the switch is off are not
            // counted.
            if (sReportTime < MAX_REPORT_TIME) {
                sReportTime++;
                MatrixMonitor.report2DaBai(eventKey, b.mapOf("script", bindScriptCode), (int) costTime);
            }
        }
    }

    public static void reportOverTimeAction(String tag, String info, long costTime) {
        // For example, a costTime of 150 returns here, while 250 is forwarded with tag as the
        // event key and info as the script tag.
        if (costTime < TIME_THRESHOLD) {
            return;
        }
        report(tag, info, costTime);
    }
}
