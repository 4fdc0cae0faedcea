/*
 * Plugs a duration map into DataSource: always enabled, fetched by CacheTask and stored as JSON
 * through LongMapSerializer and JsonLongMapParser.
 */
package com.alvotia.internal

internal class EventRepository : DataSource<DurationMap> {
	override val fetcher = CacheTask()
	override val store = JsonConverter<DurationMap>(LongMapSerializer, JsonLongMapParser)
	override val isEnabled: Boolean
		get() = true

	override fun createCollector(): Buffer2<DurationMap> = InequalityChecker()
}
