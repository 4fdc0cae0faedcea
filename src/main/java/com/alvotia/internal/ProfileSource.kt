package com.alvotia.internal

internal class ProfileSource: ConfigSource<TelemetrySnapshot> {

    private val logger = InfoResolver()
    override val serializer = JsonConverter<TelemetrySnapshot>(
        ProfileJsonWriter,
        ProfileJsonParser
    )

    override val isSequential: Boolean = true
    /**
     * Each access creates a new InequalityChecker, unlike ItemSource, which keeps one instance.
     */
    override val buffer: Buffer2<TelemetrySnapshot>
        get() = InequalityChecker<TelemetrySnapshot>()
    override val collector: Collector<*>
        get() = logger
}
