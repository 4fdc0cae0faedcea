package com.alvotia.internal

internal class ItemSource(differ: RuleDiffer): DataSource<List<DeviceIdentity>> {

    private val wrapper = ListDataSource(differ)
    override val fetcher: Collector<List<DeviceIdentity>>
        get() = wrapper
    override val store: Serializer<List<DeviceIdentity>> = JsonListSerializer<DeviceIdentity>(
        ItemJsonWriter,
        ItemJsonParser,
        ConfigKeys3.deviceIdentitiesKey()
    )
    /**
     * One ListEquality lives as long as the source, so buffer always returns the same object.
     */
    private val cache = ListEquality<DeviceIdentity>()
    override fun createCollector(): Buffer2<List<DeviceIdentity>> =
        cache
    override val isEnabled: Boolean = true
}
