/*
 * Final step of a check-update run. It waits on the miss report and monitor tasks, then on
 * CheckUpdateTask. In a finally block it reports the environment, the update task's log entries,
 * the version code and the external status, whether or not the update threw.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.reporter.ChannelStatusReporter;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvStatus;

import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;

public class CheckUpdateReportTask extends Task {

	@Depend
	private MTWebViewEnvInfoTask envInfoTask;

	@Depend
	private CheckUpdateExternalEnvInfoTask externalEnvInfoTask;

	@Depend
	private CheckUpdateTask checkUpdateTask;

	@Depend
	private CheckUpdateMissMonitorTask checkUpdateMissMonitorTask;

	@Depend
	private MTWebViewVersionInfoTask mMTWebViewVersionInfoTask;

	@Depend
	private CheckUpdateMissReportTask checkUpdateMissReportTask;

	@Override
	public final Object execute() throws Throwable {
		// Taken before the state is set to 1 below, so the miss report still reads the earlier
		// value.
		checkUpdateMissReportTask.getResult();
		ScheduledFuture future = (ScheduledFuture) checkUpdateMissMonitorTask.getResult();

		try {
			checkUpdateTask.getResult();
		} finally {
			Integer version = mMTWebViewVersionInfoTask.getResult();
			// A null version is reported as 0.
			int versionCode = 0;
			if (version != null) {
				versionCode = version;
			}

			ExternalEnvStatus externalEnvStatus = externalEnvInfoTask.getResult();
			LinkedList<Task.Entry> logList = checkUpdateTask.getLogs();

			ChannelStatusReporter.reportCheckUpdateResult(envInfoTask.getResult(), logList, versionCode, externalEnvStatus);
			// cancel(true) stops the per-second elapsed-time reporter that the monitor task
			// started.
			future.cancel(true);

			// Stored even when the update threw, so the miss report only fires when this block was
			// never reached.
			MTWebViewConfigManager.setCheckUpdateState(1);
		}
		
		return true;
	}

}
