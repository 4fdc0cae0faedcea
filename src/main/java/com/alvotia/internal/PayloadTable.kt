package com.alvotia.internal

/**
 * Display-info data source; createCollector builds a fresh InequalityChecker on every call.
 */
internal class PayloadTable(info: DisplayInfo) : DataSource<DeviceInfo2> {
    override val fetcher = DisplayInfoCollector(info)
    override val store = JsonConverter(DeviceInfoToJson, DeviceInfoFromJson)
    override fun createCollector(): Buffer2<DeviceInfo2> = InequalityChecker()
    override val isEnabled: Boolean get() = true
}
