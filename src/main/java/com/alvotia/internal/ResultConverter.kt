package com.alvotia.internal

/**
 * Converts a DurationMap to its JSON form with DataUsageJsonEncoder.
 */
private object ResultConverter : (DurationMap) -> Any? {
    override fun invoke(durationMap: DurationMap): Any? {
        return DataUsageJsonEncoder.toJson(durationMap)
    }
}
