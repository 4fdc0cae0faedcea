package com.alvotia.internal

import com.alvotia.EventLocation
import com.alvotia.EventProperties

internal class EventSendAction2(
    private val owner: SessionManager,
    private val eventType: String,
    private val sessionId: String,
    private val location: EventLocation?,
    private val tag: String,
    private val name: String,
    private val properties: EventProperties
) : () -> Unit {
    override fun invoke() {
        val owner = owner
        // The event type is recorded in settings before the record is built.
        owner.settings.record(eventType)
        val record = owner.queue.buildRecord(sessionId, name, properties, tag)

        val snapshot = Snapshot(
            record = record,
            locationSample = location?.let {
                LocationSample(it.latitude, it.longitude, it.timestamp)
            }
        )

        owner.store.snapshot.set(snapshot)
    }
}
