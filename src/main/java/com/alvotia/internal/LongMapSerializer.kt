/*
 * Wraps DataUsageJsonEncoder.toJson as a function value turning a DurationMap into JSON.
 */
package com.alvotia.internal

internal val LongMapSerializer = { it: DurationMap -> DataUsageJsonEncoder.toJson(it) }
