package com.alvotia.internal

/** TimestampProvider's value: the boot and wall-clock times, the clock offset and the time zone. */
internal class TimedRecordResult(override val name: String, override val value: TimedRecord) : FieldSetter<TimedRecord> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.timedRecord = value
    }
}
