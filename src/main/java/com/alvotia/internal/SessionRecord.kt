package com.alvotia.internal

import java.util.UUID

/**
 * Pairs a [DeviceEvent] with a session key and its creation time.
 */
data class SessionRecord(
    val parentKey: Long?,
    val sessionKey: String,
    val createdAt: Long,
    val payload: DeviceEvent
) {
    // New records get a random session key and no parent key yet
    constructor(createdAt: Long, payload: DeviceEvent) : this(null, UUID.randomUUID().toString(), createdAt, payload)

    /**
     * Any.toString is used, so the session key and payload never appear in the string form.
     */
    override fun toString(): String = super.toString()
}
