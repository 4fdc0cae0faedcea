/*
 * Callable action that creates one queued event and stores it, paired with its mapped address, as
 * the tracker's pending entry.
 */
package com.alvotia.internal

import com.alvotia.EventAddress
import com.alvotia.EventProperties

class EventSendAction(private val apiKey: String?,
                      private val client: SessionManager,
                      private val eventType: String,
                      private val eventAddress: EventAddress,
                      private val eventSource: String,
                      private val eventProperties: EventProperties,
                      private val correlationId: String
) : () -> Unit {
    override fun invoke() {
        // A null key leaves the current API key unchanged; otherwise the key is set before the
        // event is created.
        if (apiKey != null) {
            client.settings.setApiKey(apiKey)
        }
        PairHolder(
            client.queue.create(eventType, eventSource, eventProperties, correlationId),
            client.addressMapper.toAddressRecord(eventAddress)
        ).also(client.tracker.pending::set)
    }
}
