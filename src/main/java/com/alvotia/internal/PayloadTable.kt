package com.alvotia.internal

/**
 * Display-info data source; the comparator getter builds a fresh InequalityChecker on every read.
 */
internal class PayloadTable(info: DisplayInfo) : DataSource<DeviceInfo2> {
    override val collector = DisplayInfoCollector(info)
    override val serializer = JsonConverter(DeviceInfoToJson, DeviceInfoFromJson)
    override val comparator: Buffer2<DeviceInfo2> get() = InequalityChecker()
    override val enabled: Boolean get() = true
}
