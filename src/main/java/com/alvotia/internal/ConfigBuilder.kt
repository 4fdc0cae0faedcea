package com.alvotia.internal

/**
 * The mutable settings that the SDK's setter functions fill in, one field each.
 */
class ConfigBuilder {
    @JvmField var booleanValue: Boolean? = null
    @JvmField var description: String? = null
    @JvmField var extraTag: String? = null
    @JvmField var headerValue: String? = null
    @JvmField var value: String? = null
    @JvmField var flag: Boolean? = null
    @JvmField var flagged: Boolean? = null
    @JvmField var integerOption: Int? = null
    @JvmField var intSetting: Int? = null
    @JvmField var values: List<String>? = null
    @JvmField var fieldNames: List<String>? = null
    @JvmField var stringListOption: List<String>? = null
    @JvmField var stringListValue: List<String>? = null
    @JvmField var longValue: Long? = null
    @JvmField var startTime: Long? = null
    @JvmField var names: List<String>? = null
    @JvmField var verificationMode: Int? = null
    @JvmField var source: String? = null
    @JvmField var key: String? = null
    @JvmField var name: String? = null
    @JvmField var stringValue: String? = null
    @JvmField var title: String? = null
    @JvmField var appInfo: AppInfoRecord? = null
    @JvmField var booleanPair: BooleanPair3? = null
    @JvmField var builderGamma: List<NamedList>? = null
    @JvmField var durationMap: DurationMap? = null
    @JvmField var event: EventRecord2? = null
    @JvmField var flagPair: FlagPair? = null
    @JvmField var intLongPair: IntLongPair? = null
    @JvmField var longPair: LongPair3? = null
    @JvmField var scans: List<ScanRecord>? = null
    @JvmField var telemetrySnapshot: TelemetrySnapshot? = null
    @JvmField var flag2: Boolean? = null
    @JvmField var level: Int? = null
    @JvmField var metadata: Map<String, String>? = null
    @JvmField var sessionId: String? = null
    @JvmField var items: List<CellRecord>? = null
    @JvmField var scanResult: ScanResult2? = null
    @JvmField var handle: ValueQuad? = null
    @JvmField var timedKeys: List<TimedKey>? = null
    @JvmField var indexedName: IndexedName? = null
    @JvmField internal var state: SdkState? = null
    @JvmField var pair: LongPair? = null
    @JvmField internal var boolBuilderGamma: FlagHolder? = null
    @JvmField var deviceInfo: DeviceInfo2? = null
    @JvmField var queryOptions: QueryOptions? = null
    @JvmField var requestInfo: RequestInfo? = null
    @JvmField internal var drmIds: StringPair5? = null
    @JvmField internal var memoryInfo: LongPair2? = null
    @JvmField var sensors: List<*>? = null
    @JvmField var tokenQueue: TokenQueue? = null
    @JvmField internal var stringPair: StringPair4? = null
    @JvmField var profile: TimedEntry? = null
    @JvmField var locationProviders: BooleanPair2? = null
    @JvmField var configFlags: ConfigFlags? = null
    @JvmField var code: String? = null
    @JvmField var filesDir: String? = null
    @JvmField var debugState: BooleanPair? = null
    @JvmField internal var apkInfo: StringPair2? = null
    @JvmField var options: SdkOptions? = null
    @JvmField var option: IntegerSextet? = null
    @JvmField internal var providerPair: ProviderPair? = null
    @JvmField var recentItems: SettingsSnapshot2? = null
    @JvmField internal var linkConfig: SessionConfig2? = null
    @JvmField var fileText: String? = null
    @JvmField var deviceKind: String? = null
    @JvmField var installId: String? = null
    @JvmField internal var timedRecord: TimedRecord? = null
    @JvmField internal var batteryState: LocationFixInfo? = null
    @JvmField var networkType: StringPair6? = null
}
