package com.alvotia.internal

/** MemoryInfoCollector's value: the device's memory snapshot, null when it could not be read. */
internal class MemoryInfoResult(override val name: String, override val value: LongPair2?) : FieldSetter<LongPair2?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.memoryInfo = value
    }
}
