/*
 * Tracks a stored on/off work status and reports each finished working period. monitor acts only
 * while the stored monitor switch is on: code 1 opens, code 0 closes, and other codes are ignored.
 * Opening saves status 1 and the change time in seconds. Closing, only from the open state, saves
 * status 0 and the new time, then reports a 5008 event that runs from the open time to now.
 */
package com.meituan.banma.monitor.workstatus;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;

public class WorkStatusMonitor extends Monitor<Integer> {
    public static final int WORK_STATUS_CLOSE = 0;
    public static final int WORK_STATUS_OPEN = 1;
    private static final String TAG = "WorkStatusMonitor";
    private static WorkStatusMonitor instance = new WorkStatusMonitor();

    public static WorkStatusMonitor getInstance() {
        return instance;
    }

    @Override
    public void monitor(Integer code) {
        if (BanmaMonitorSP.isOpenMonitor()) {
            if (code.intValue() == 1) {
                workStatusOpen();
            } else if (code.intValue() == 0) {
                workStatusClose();
            }
        }
    }

    private void workStatusOpen() {
        // Opening twice keeps the first start time, e.g. opens at 100 and 200 leave 100 stored.
        if (!isOpened()) {
            LogUtils.d(TAG, "work status open");
            BanmaMonitorSP.saveWorkStatus(1);
            BanmaMonitorSP.saveWorkStatusChangeTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
    }

    private void workStatusClose() {
        if (isOpened()) {
            LogUtils.d(TAG, "work status close");
            // Read before the save below overwrites it; e.g. open at 100, close at 160 reports 100
            // to 160.
            int workStatusChangeTime = BanmaMonitorSP.getWorkStatusChangeTime();
            int currentTime = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            BanmaMonitorSP.saveWorkStatus(0);
            BanmaMonitorSP.saveWorkStatusChangeTime(currentTime);
            AppStatusMonitorData appStatusMonitorData = new AppStatusMonitorData();
            appStatusMonitorData.code = 5008;
            appStatusMonitorData.startTime = workStatusChangeTime;
            appStatusMonitorData.endTime = currentTime;
            appStatusMonitorData.convert();
            ReportService.report2ES(BaseMonitorManager.getApplication(), appStatusMonitorData);
        }
    }

    public static boolean isOpened() {
        // Any stored value other than 1 counts as closed.
        return BanmaMonitorSP.getWorkStatus() == 1;
    }
}
