/*
 * Marks the check-update state as 0, then schedules an ElapsedTimeReporter every second, starting
 * now, on a named single-thread executor. It returns the ScheduledFuture so the report task can
 * cancel it.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CheckUpdateMissMonitorTask extends Task {

	public ScheduledExecutorService monitorExecutor;

	@Override
	public final Object execute() throws Throwable {
		// The 0 remains stored unless CheckUpdateReportTask later stores 1, and the miss report
		// task checks for it.
		MTWebViewConfigManager.setCheckUpdateState(0);
		final long launchStartTimeMs = System.currentTimeMillis();
		monitorExecutor = com.sankuai.android.jarvis.Jarvis.newSingleThreadScheduledExecutor(
				"MTWebView-CheckUpdateTimeMissed");
		ScheduledFuture future = monitorExecutor.scheduleAtFixedRate(
				new ElapsedTimeReporter(launchStartTimeMs), 0, 1000, TimeUnit.MILLISECONDS);
		return future;
	}

}
