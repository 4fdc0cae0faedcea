/*
 * Tracks the span during which work is stopped and no waybill is held, as seen from the daemon
 * process. Status updates drive a small state machine that sends package-scoped begin and end
 * broadcasts. In the daemon, StopWorkRecordReceiver turns these into startRecord and stopRecord.
 * Those methods store a start time, push an end time forward on each CountHandler tick, and report
 * end minus start. Stored times survive restarts, so init in the daemon reports any span left over
 * from an earlier run. Everything depends on flag 4194304.
 */
package com.meituan.banma.monitor.alive;

import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.base.common.timer.CountDownMinuteModel;
import com.meituan.banma.base.common.timer.CountHandler;
import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.MonitorManager;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;
import com.meituan.banma.monitor.utils.ProcessUtils;

public class StopWorkProcessAliveMonitor extends Monitor {

    private static final String TAG = "StopWorkProcessAliveMonitor";

    private static StopWorkProcessAliveMonitor instance = new StopWorkProcessAliveMonitor();

    private String mProcessName;

    // 当前是否有运单
    private boolean mHasWaybill = false;
    private boolean mIsStopWork = false;
    /**
     * Stops a second begin broadcast from going out while a recording is open, and lets
     * checkStopRecord send the end broadcast only once.
     */
    private boolean mIsRecording = false;
    private boolean mIsInited = false;

    private StopWorkRecordReceiver recordReceiver;

    public static StopWorkProcessAliveMonitor getInstance() {
        return instance;
    }

    private void reportStopWorkWithoutWaybillProcessAliveTime() {
        if (isDaemonProcess()) {
            int startTime = BanmaMonitorSP.getStopWorkWithoutWaybillStartTime(mProcessName);
            int endTime = BanmaMonitorSP.getStopWorkWithoutWaybillEndTime(mProcessName);
            // Requires a positive start and an end after it. A start of 1000 with the last tick at
            // 1600 reports a counter of 600. If start equals end because no tick has happened yet,
            // nothing is reported.
            if (startTime > 0 && endTime > 0 && endTime > startTime) {
                ReportService.buildDabaiReporter()
                        .key("stopWorkWithoutWaybillProcessAliveTime")
                        .time(MonitorCallbackManager.getInstance().currentTimeSec())
                        .counter(endTime - startTime)
                        .addTag("startTime", startTime)
                        .addTag("process", mProcessName)
                        .report();
            }
            // Both times are cleared even when nothing was reported, so the same span is not
            // reported again.
            BanmaMonitorSP.saveStopWorkWithoutWaybillStartTime(mProcessName, 0);
            BanmaMonitorSP.saveStopWorkWithoutWaybillEndTime(mProcessName, 0);
        }
    }

    public void init() {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(4194304)) {
            if (mIsInited) {
                return;
            }
            LogUtils.d(TAG, "stop work process start...");
            mProcessName = ProcessUtils.myProcessName();
            if (isDaemonProcess()) {
                reportStopWorkWithoutWaybillProcessAliveTime();
                IntentFilter f = new IntentFilter();
                f.addAction(StopWorkRecordReceiver.STOP_WORK_BEGIN_RECORD_ACTION);
                f.addAction(StopWorkRecordReceiver.STOP_WORK_END_RECORD_ACTION);
                recordReceiver = new StopWorkRecordReceiver();
                BaseMonitorManager.getApplication().registerReceiver(recordReceiver, f);
            }
            mIsInited = true;
        } else {
            // With the flag turned off, an earlier init is undone. The daemon's receiver is
            // unregistered and mIsInited is cleared, so a later call with the flag on registers
            // again.
            if (mIsInited) {
                try {
                    if (isDaemonProcess() && recordReceiver != null) {
                        BaseMonitorManager.getApplication().unregisterReceiver(recordReceiver);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
                mIsInited = false;
            }
        }
    }

    public boolean isDaemonProcess() {
        return BanmaMonitorCallbackManager.getInstance().daemonProcessName()
                .equals(ProcessUtils.myProcessName());
    }

    public void updateWorkStatus(final boolean isStopWork) {
        if (!mIsInited) {
            return;
        }
        // Repeated values are ignored; only a change in work status can start or end a recording.
        if (mIsStopWork == isStopWork) {
            return;
        }
        mIsStopWork = isStopWork;
        if (mIsStopWork) {
            checkStartRecord();
        } else {
            checkStopRecord();
        }
    }

    public void updateWaybillStatus(final boolean hasWaybill) {
        if (!mIsInited) {
            return;
        }
        if (mHasWaybill == hasWaybill) {
            return;
        }
        mHasWaybill = hasWaybill;
        // A new waybill ends any open recording. Going back to no waybill starts a new recording
        // if work is still stopped.
        if (mHasWaybill) {
            checkStopRecord();
        } else {
            checkStartRecord();
        }
    }

    private void checkStartRecord() {
        if (!mIsStopWork || mHasWaybill || mIsRecording) {
            return;
        }
        mIsRecording = true;
        Intent intent = new Intent(StopWorkRecordReceiver.STOP_WORK_BEGIN_RECORD_ACTION);
        // setPackage keeps the broadcast within this app; the receiver for it is registered only
        // in the daemon process.
        intent.setPackage(MonitorManager.getInstance().getApplication().getPackageName());
        BaseMonitorManager.getApplication().sendBroadcast(intent);
    }

    private void checkStopRecord() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        Intent intent = new Intent(StopWorkRecordReceiver.STOP_WORK_END_RECORD_ACTION);
        intent.setPackage(MonitorManager.getInstance().getApplication().getPackageName());
        BaseMonitorManager.getApplication().sendBroadcast(intent);
    }

    public void startRecord() {
        CountDownMinuteModel.getInstance().register(countHandler);
        // Start and end begin equal, so a stop before any tick leaves a zero span, which is not
        // reported.
        int currentTime = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        BanmaMonitorSP.saveStopWorkWithoutWaybillStartTime(mProcessName, currentTime);
        BanmaMonitorSP.saveStopWorkWithoutWaybillEndTime(mProcessName, currentTime);
    }

    public void stopRecord() {
        CountDownMinuteModel.getInstance().unRegister(countHandler);
        reportStopWorkWithoutWaybillProcessAliveTime();
    }

    /**
     * Moves the stored end time to now on each tick, so an end time exists even if the process
     * dies before stopRecord.
     */
    CountHandler countHandler = new CountHandler() {
        @Override
        public void tick() {
            BanmaMonitorSP.saveStopWorkWithoutWaybillEndTime(mProcessName,
                    BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
    };

}
