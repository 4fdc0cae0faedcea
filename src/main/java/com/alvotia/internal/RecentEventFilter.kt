package com.alvotia.internal

internal class RecentEventFilter(
    val owner: com.alvotia.internal.ScanTask,
    val maxAgeMs: kotlin.Long
) : kotlin.Function1<com.alvotia.internal.GeoPoint3, kotlin.Boolean> {
    /**
     * Keeps points at most maxAgeMs old. With maxAgeMs 60000, a point 60 s old is kept and one
     * 60.001 s old is dropped. Future timestamps give a negative age and always pass.
     */
    override fun invoke(point: GeoPoint3): Boolean {
        return (System.currentTimeMillis() - point.timestamp) <= maxAgeMs
    }
}
