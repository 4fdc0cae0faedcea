package com.alvotia.internal

internal class DeviceInfoCollector(
    private val source: SensorCollector
) : Collector<List<StringPair3>> {
    object LabelSupplier : () -> String {
        override fun invoke(): String = ConfigKeys3.sensorLabel()
    }

    /**
     * The label is computed once, on the first getName call.
     */
    private val label by lazy(LabelSupplier)

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // Any exception while reading sensors reaches the callback as a failed Result instead of
        // being thrown.
        val result = runCatching {
            DeviceInfoResult2(
                label = ConfigKeys3.sensorLabel(),
                sensors = source.getSensors()
            )
        }
        callback(result)
    }

    override val name: String get() = label
}
