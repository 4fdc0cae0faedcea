/*
 * Invoked as a function, this action updates the client's settings with tag when one is given,
 * creates a queued event, and stores it with the mapped address as the sender's pending pair.
 */
package com.alvotia.internal

import com.alvotia.EventAddress
import com.alvotia.EventProperties

internal class PublishAction(
    val tag: String?,
    val client: SessionManager,
    val eventName: String,
    val address: EventAddress?,
    val screenName: String,
    val properties: EventProperties?,
    val sessionId: String?
) : () -> Unit {
    override fun invoke() {
        tag?.let { client.settings.update(tag) }
        val result = client.queue.create(eventName, screenName, properties, sessionId)
        client.sender.pending.set(ResultPair(result, client.addressMapper.map(address)))
    }
}
