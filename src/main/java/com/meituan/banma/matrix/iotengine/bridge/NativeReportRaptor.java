/*
 * Forwards a metric from scripts for reportRaptor, but only when the engine's REPORT_RAPTOR_SWITCH
 * is 1. The tag JSON is parsed into a map, and the value goes to one of three reporters chosen by
 * reportType.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Map;

public class NativeReportRaptor extends JavaInterface {
    private static final String TAG = "NativeReportRaptor";

    @Override
    public String name() {
        return "reportRaptor";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return !(args == null || args.length != 4 || !(args[0] instanceof String) || !(args[1] instanceof Number) || !(args[2] instanceof String) || !(args[3] instanceof Number));
    }

    @Override
    public Object call(Object[] args) throws Exception {
        // Any switch value other than 1 returns false before the arguments are read.
        if (IotEngine.getInstance().iotEngineConfig.REPORT_RAPTOR_SWITCH != 1) {
            return Boolean.valueOf(false);
        }
        String key = (String) args[0];
        int value = ((Number) args[1]).intValue();
        String tagsJson = (String) args[2];
        int reportType = ((Number) args[3]).intValue();
        Map map = IotJson.fromJsonV2(tagsJson, HashMap.class);
        // reportType 0 goes to MatrixMonitor, 1 to IotEngineMonitorNew.reportMatrix and 2 to
        // reportMatrixAverage. Any other value, for example 3, sends nothing but still returns
        // true.
        if (reportType == 0) {
            MatrixMonitor.report2DaBai(key, map, value);
        } else if (reportType == 1) {
            IotEngineMonitorNew.getInstance().reportMatrix(key, map, value);
        } else if (reportType == 2) {
            IotEngineMonitorNew.getInstance().reportMatrixAverage(key, map, value);
        }
        return Boolean.valueOf(true);
    }
}
