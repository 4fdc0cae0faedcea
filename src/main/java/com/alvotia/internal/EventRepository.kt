package com.alvotia.internal

internal class EventRepository : ConfigSource<DurationMap> {
	override val schema = CacheTask()
	override val store = JsonConverter<DurationMap>(LongMapSerializer, JsonLongMapParser)
	/**
	 * Always true, so this source has no off switch.
	 */
	override val isEnabled: Boolean
		get() = true

	override fun createBuffer(): Buffer2<DurationMap> = InequalityChecker()
}
