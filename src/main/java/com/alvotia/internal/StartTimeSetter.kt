package com.alvotia.internal

/**
 * Writes the process start time that TimestampSource collected into the builder; a null value is
 * written too.
 */
internal class StartTimeSetter(private val value: Long?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.startTime = value
    }
}
