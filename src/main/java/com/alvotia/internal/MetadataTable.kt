package com.alvotia.internal

/**
 * Permission and DRM-id metadata source. Each createCollector call builds a new InequalityChecker.
 */
internal class MetadataTable(drmIdReader: DrmIdReader2, config: JsonConfig) : DataSource<StringPair5> {
    override val fetcher = PermissionDataCollector(drmIdReader, config)
    override val store = JsonConverter(MetadataToJson, MetadataFromJson)
    override fun createCollector(): Buffer2<StringPair5> = InequalityChecker()
    override val isEnabled: Boolean get() = true
}
