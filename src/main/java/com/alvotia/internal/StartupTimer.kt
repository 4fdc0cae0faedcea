package com.alvotia.internal

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicReference

/** The SDK's start time (uptime) and the start-up duration, each kept by its first writer. */
internal object StartupTimer {
    @JvmField
    val startTime = AtomicReference<Long?>()

    @JvmField
    val duration = AtomicReference<Long?>()

    fun markStart() {
        startTime.compareAndSet(null, SystemClock.uptimeMillis())
    }
}
