package com.alvotia.internal

internal class ItemSource(differ: RuleDiffer): ConfigSource<List<DeviceIdentity>> {

    private val wrapper = ListDataSource(differ)
    override val collector: Collector<*>
        get() = wrapper
    override val serializer: Serializer<List<DeviceIdentity>> = JsonListSerializer<DeviceIdentity>(
        ItemJsonWriter,
        ItemJsonParser,
        ConfigKeys3.deviceIdentitiesKey()
    )
    /**
     * One ListEquality lives as long as the source, so buffer always returns the same object.
     */
    private val cache = ListEquality<DeviceIdentity>()
    override val buffer: Buffer2<List<DeviceIdentity>>
        get() = cache
    override val isSequential: Boolean = true
}
