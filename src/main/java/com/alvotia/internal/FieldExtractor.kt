/*
 * Maps a SensorType to its key string, for use as a function.
 */
package com.alvotia.internal

internal object FieldExtractor : (SensorType) -> String {
    override operator fun invoke(sensorType: SensorType): String = sensorType.key
}
