package com.alvotia.internal

internal class ProfileSource: DataSource<TelemetrySnapshot> {

    private val logger = InfoResolver()
    override val store = JsonConverter<TelemetrySnapshot>(
        ProfileJsonWriter,
        ProfileJsonParser
    )

    override val isEnabled: Boolean = true
    /**
     * Each access creates a new InequalityChecker, unlike ItemSource, which keeps one instance.
     */
    override fun createCollector(): Buffer2<TelemetrySnapshot> =
        InequalityChecker<TelemetrySnapshot>()
    override val fetcher: Collector<TelemetrySnapshot>
        get() = logger
}
