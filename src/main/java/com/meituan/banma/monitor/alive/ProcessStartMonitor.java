/*
 * Each monitor() call, when monitoring is open and flag 32 is set, reports a processStart event
 * through report2DaBai. The event carries the current time in seconds and the calling process's
 * name under "process".
 */
package com.meituan.banma.monitor.alive;

import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.ProcessUtils;

import java.util.HashMap;

public class ProcessStartMonitor extends Monitor {

    @Override
    public void monitor() {
        // 功能开关
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(32)) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("process", ProcessUtils.myProcessName());
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), "processStart",
                MonitorCallbackManager.getInstance().currentTimeSec(), param);
    }
}
