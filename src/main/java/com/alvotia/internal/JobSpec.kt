/*
 * Describes a job by id, JobService class and interval in milliseconds; the two-argument
 * constructor supplies the fixed id 1347825.
 */
package com.alvotia.internal

import android.app.job.JobService

data class JobSpec(
    val jobId: Int,
    val serviceClass: Class<out JobService>,
    val intervalMillis: Long
) {
    constructor(serviceClass: Class<out JobService>, intervalMillis: Long) :
        this(1347825, serviceClass, intervalMillis)
}
