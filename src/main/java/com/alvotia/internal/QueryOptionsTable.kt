package com.alvotia.internal

/**
 * Pairs the Wi-Fi sampler, JSON converter and change check for query options; always enabled.
 */
internal class QueryOptionsTable(config: JsonConfig, apps: InstalledAppsProvider) : DataSource<QueryOptions> {
    override val collector = WifiSampler(config, apps)
    override val serializer = JsonConverter(QueryOptionsToJson, QueryOptionsFromJson)
    override val comparator = QueryOptionsComparator()
    override val enabled: Boolean get() = true
}
