package com.alvotia

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The SDK's periodic background job (scheduled by SdkScheduler). Its modules are not in this
 * build, so a run has no work left to do and ends at once.
 */
class AlvotiaJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean = false

    override fun onStopJob(params: JobParameters): Boolean = false
}
