package com.alvotia.internal

import java.util.concurrent.TimeUnit

/**
 * One feature's collection settings, as FeatureFlagConfig reads them from the stored config or its
 * defaults: the refresh interval, the first switch (enabled), whether collection is allowed
 * (verbose), the sensor-type labels it waits for (tags) and the second switch (secure).
 */
class RefreshConfig(
    @JvmField val timeoutMillis: Long,
    @JvmField val enabled: Boolean,
    @JvmField val verbose: Boolean,
    @JvmField val tags: List<String>?,
    @JvmField val secure: Boolean
) {
    object Factory {
        /** Chosen: a one-day interval, allowed, no tags, the given first switch. */
        @JvmStatic
        fun createDefault(enabled: Boolean) = RefreshConfig(TimeUnit.DAYS.toMillis(1), enabled, true, null, false)

        /** Chosen: a feature whose collection is not allowed. */
        @JvmStatic
        fun createEmpty() = RefreshConfig(TimeUnit.DAYS.toMillis(1), false, false, null, false)
    }
}
