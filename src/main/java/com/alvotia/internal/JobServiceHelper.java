/*
 * Starts work for AlvotiaJobService under a timeout: a DelayedRunnable on a SafeHandlerExecutor
 * for ServerTarget.Primary is scheduled to fire after the timeout, then SdkController receives a
 * ModuleStartupAction holding the application context and that same timeout task. finishJob
 * reports the job done without asking for a reschedule.
 */
package com.alvotia.internal;

import android.app.job.JobParameters;
import android.content.Context;

import com.alvotia.AlvotiaJobService;

import java.util.concurrent.TimeUnit;

public final class JobServiceHelper {
	public static void startJob(final AlvotiaJobService jobService, final JobParameters params) {
		// The default timeout is one minute, which TimeUnit converts to 60000 ms.
		JobServiceHelper.startJob(jobService, params, TimeUnit.MINUTES.toMillis(1L));
	}

	public static void startJob(final AlvotiaJobService jobService, final JobParameters params, final long timeout) {
		final Context applicationContext = jobService.getApplicationContext();
		final DelayedRunnable mTimeoutfinishJob = new DelayedRunnable(new SafeHandlerExecutor(ServerTarget.Primary.INSTANCE, true), new androidx.camera.video.CameraSetupOrTimeoutTask(jobService, params, 2));
		mTimeoutfinishJob.scheduleDelayed(timeout);
		SdkController.INSTANCE.post(new ModuleStartupAction(applicationContext, mTimeoutfinishJob));
	}

	public static final void finishJob(final AlvotiaJobService jobService, final JobParameters params) {
		jobService.jobFinished(params, false);
	}
}
