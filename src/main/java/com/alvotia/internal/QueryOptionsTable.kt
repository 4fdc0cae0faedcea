/*
 * QueryOptions data source that fetches through WifiSampler, persists through the QueryOptions
 * JSON converters, and is always enabled.
 */
package com.alvotia.internal

internal class QueryOptionsTable(config: JsonConfig, apps: InstalledAppsProvider) : DataSource<QueryOptions> {
    override val fetcher = WifiSampler(config, apps)
    override val store = JsonConverter(QueryOptionsToJson, QueryOptionsFromJson)
    override fun createCollector() = QueryOptionsComparator()
    override val isEnabled: Boolean get() = true
}
