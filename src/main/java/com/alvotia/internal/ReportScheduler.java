/*
 * Posts an NFC-type ErrorEvent when enough time has passed since the last one, checked each time
 * its listener in ForegroundTracker.resumeListeners is called. That listener calls scheduleReport,
 * which posts a ReportIfDueAction through SessionGuard.postIfEnabled. reportIfDue compares
 * SystemClock.elapsedRealtime with the time stored under lastReportKey, and saves the new time
 * before posting. registerListener adds the listener, and the static resetAndRun removes that same
 * object before the default reset. State goes from Limited to Normal2 on start and Restricted on
 * stop.
 */
package com.alvotia.internal;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * 上报调度器。
 *
 * 在 App 回到前台时检查距上次上报的时间，
 * 超过配置的间隔（默认 10 秒）后提交一次上报事件。
 */
public final class ReportScheduler implements StateController {

    /**
     * 默认上报间隔（毫秒）：10 秒
     */
    public static final long reportIntervalMillis = TimeUnit.SECONDS.toMillis(10L);

    /**
     * 上报间隔配置键
     */
    public static final String reportIntervalKey = (String) ConfigKeys.reportIntervalKey.getValue();

    /**
     * 上次上报时间存储键
     */
    public static final String lastReportKey = (String) ConfigKeys.lastReportKey.getValue();

    /**
     * 调度器
     */
    public final TaskScheduler scheduler;

    /**
     * 事件总线，用于提交上报事件
     */
    public final EventBus2 eventBus;

    /**
     * JSON 配置，用于读取上报间隔
     */
    public final JsonConfig config;

    /**
     * 时钟
     */
    public final Clock clock;

    /**
     * 当前状态
     */
    public ResultState state;

    /**
     * 前台恢复监听器
     */
    public final ForegroundTracker.ResumeListener listener;

    public ReportScheduler(
            SafeHandlerExecutor scheduler,
            EventBus2 eventBus,
            JsonConfig config,
            Clock clock
    ) {
        this.scheduler = scheduler;
        this.eventBus = eventBus;
        this.config = config;
        this.clock = clock;
        this.state = ResultState.Limited.INSTANCE;

        // Built once and kept, because the static resetAndRun removes it by identity.
        this.listener = () -> onResumed(this);
    }

    /**
     * 注册前台恢复监听器
     */
    public static final void registerListener(ReportScheduler reportScheduler) {
        ForegroundTracker.ResumeListener listener = reportScheduler.listener;
        ForegroundTracker.resumeListeners.add(listener);
    }

    @Override
    public final void start() {
        this.state = ResultState.Normal2.INSTANCE;
    }

    /**
     * 在状态允许时投递上报检查任务
     */
    public final void scheduleReport() {
        SessionGuard.postIfEnabled(this, new androidx.camera.camera2.interop.ReportIfDueAction(this, 2));
    }

    @Override
    public final TaskScheduler getStore() {
        return this.scheduler;
    }

    @Override
    public final ResultState getState() {
        return this.state;
    }

    /**
     * 如果到了上报时间，记录当前时间并提交上报事件
     *
     * 满足以下任一条件即上报：
     * - 从未上报过（上次时间 <= 0）
     * - 当前时间早于上次上报时间（例如重启后）
     * - 距上次上报已超过配置的间隔
     */
    public static final void reportIfDue(ReportScheduler reportScheduler) {
        // elapsedRealtime counts from boot, so after a reboot it can fall below the stored value.
        long reportTime = SystemClock.elapsedRealtime();
        long interval = reportScheduler.config.getLong(reportIntervalKey, reportIntervalMillis);
        String lastReportKey = ReportScheduler.lastReportKey;
        Long storedLastReport = PreferenceStore.readLong(lastReportKey);
        long lastReport;
        if (storedLastReport != null) {
            lastReport = storedLastReport;
        } else {
            lastReport = 0L;
        }
        // With the default 10000 ms interval, stored 40000 and now 49999 skips the report, now
        // 50000 reports; stored 500000 and now 3000 also reports through the second test.
        if (lastReport <= 0L || reportTime < lastReport || reportTime - lastReport >= interval) {
            // Saved before posting, so a check that runs right after sees the new time and does
            // not post again.
            PreferenceStore.writeValue(lastReportKey, Long.valueOf(reportTime));
            reportScheduler.eventBus.post(new ErrorEvent(SensorType.NfcType.INSTANCE), false);
        }
    }

    @Override
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    /**
     * 前台恢复回调
     */
    public static final void onResumed(ReportScheduler reportScheduler) {
        reportScheduler.scheduleReport();
    }

    @Override
    public final void stop() {
        this.state = ResultState.Restricted.INSTANCE;
        SessionGuard.postIfEnabled(this, new StateListenerTask(this, 1));
    }

    @Override
    public final void resetAndRun(Function0<Unit> action) {
        // The listener removal and default reset happen only if postIfEnabled actually posts this
        // lambda.
        SessionGuard.postIfEnabled(this, () -> resetAndRun(this, action));
    }

    /**
     * 移除前台恢复监听器并执行默认的重置逻辑
     */
    public static final void resetAndRun(ReportScheduler reportScheduler, Function0 action) {
        ForegroundTracker.ResumeListener listener = reportScheduler.listener;
        ForegroundTracker.resumeListeners.remove(listener);
        StateController.Defaults.resetAndRun(reportScheduler, action);
    }
}
