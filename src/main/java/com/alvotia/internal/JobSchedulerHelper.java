/*
 * Keeps a periodic JobScheduler job registered for a JobSpec and cancels jobs by id. Both
 * scheduleJob and cancelJob first look up a pending job through findPendingJob. That method asks
 * the scheduler directly when DeviceInfo3.isSdkInRange matches, and otherwise scans
 * getAllPendingJobs for the id. Both swallow every Throwable, so a failure is never signalled to
 * the caller.
 */
package com.alvotia.internal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public final class JobSchedulerHelper {

    public static JobInfo findPendingJob(final JobScheduler jobScheduler, final int n) {
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2)) {
            return jobScheduler.getPendingJob(n);
        }
        final List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        if (pendingJobs != null) {
            for (final JobInfo jobInfo : pendingJobs) {
                if (jobInfo.getId() == n) {
                    return jobInfo;
                }
            }
            // No pending job carries the id, so the caller treats the job as absent.
            return null;
        }
        return null;
    }

    public static void scheduleJob(final Context context, final JobSpec jobSpec) {
        try {
            final JobScheduler jobScheduler = (JobScheduler)context.getSystemService("jobscheduler");
            final JobInfo pendingJob = findPendingJob(jobScheduler, jobSpec.getJobId());
            // A job is rescheduled only when it is missing or its interval differs, which leaves a
            // matching job untouched. For example, a pending job at 900000 ms with a spec of
            // 900000 ms is not scheduled again.
            if (pendingJob == null || pendingJob.getIntervalMillis() != jobSpec.getIntervalMillis()) {
                final JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobSpec.getJobId(), new ComponentName(context, jobSpec.getServiceClass()));
                jobInfoBuilder.setPeriodic(jobSpec.getIntervalMillis());
                jobScheduler.schedule(jobInfoBuilder.build());
            }
        }
        catch (Throwable t) {}
    }

    public static void cancelJob(final Context context, final int n) {
        try {
            final JobScheduler jobScheduler = (JobScheduler)context.getSystemService("jobscheduler");
            final JobInfo pendingJob = findPendingJob(jobScheduler, n);
            if (pendingJob != null) {
                // The job is cancelled only if the lookup found one; an unknown id does nothing.
                jobScheduler.cancel(pendingJob.getId());
            }
        }
        catch (Throwable t) {}
    }
}
