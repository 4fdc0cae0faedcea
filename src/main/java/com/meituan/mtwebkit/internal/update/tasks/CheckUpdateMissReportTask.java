/*
 * Reports a check-update miss when the last recorded state is still 0. It combines the results of
 * its two @Depend tasks with the stored start and elapsed times, then resets the miss count to 0.
 * It always returns true.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.reporter.ChannelStatusReporter;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvStatus;

public class CheckUpdateMissReportTask extends Task {

	@Depend
	private MTWebViewEnvInfoTask envInfoTask;

	@Depend
	private CheckUpdateExternalEnvInfoTask externalEnvInfoTask;

	@Override
	public final Object execute() throws Throwable {
		// A state of 1 means CheckUpdateReportTask got through its finally block, so nothing is
		// reported.
		if (MTWebViewConfigManager.getLastCheckUpdateState() == 0) {
			ExternalEnvStatus externalEnvInfo = externalEnvInfoTask.getResult();
			ChannelStatusReporter.reportCheckUpdateMiss(
					envInfoTask.getResult(), MTWebViewConfigManager.getCheckUpdateStartTime(),
					MTWebViewConfigManager.getCheckUpdateElapsedTime(), externalEnvInfo);
			MTWebViewConfigManager.setCheckUpdateMissCount(0);
		}

		return true;
	}

}
