package com.alvotia.internal

/**
 * Permission and DRM-id metadata source. Each comparator access builds a new InequalityChecker.
 */
internal class MetadataTable(drmIdReader: DrmIdReader2, config: JsonConfig) : DataSource<StringPair5> {
    override val collector = PermissionDataCollector(drmIdReader, config)
    override val serializer = JsonConverter(MetadataToJson, MetadataFromJson)
    override val comparator: Buffer2<StringPair5> get() = InequalityChecker()
    override val enabled: Boolean get() = true
}
