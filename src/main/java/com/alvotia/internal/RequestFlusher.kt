/*
 * Turns a PayloadInput into a stored CachedToken and completes the session's waiting callbacks
 * with it. Calling an instance does not build anything itself; it hands the input and the session
 * to SessionGuard.postIfEnabled inside a DispatchTask. The static flush does the work: it checks
 * the session gate, builds and stamps the payload, copies it into a CachedToken, writes it under
 * storageKey and bumps the stored sequence counter. The state it shares is
 * session.pendingCallbacks, session.timeout and the values under the PendingLocationRequests keys
 * in init.
 */
package com.alvotia.internal

import java.util.TimeZone

/**
 * Each instance is bound to one session, and its function type lets it be passed wherever a
 * PayloadInput consumer is expected.
 */
class RequestFlusher(private val session: PendingLocationRequests) : (PayloadInput) -> Unit {

    override fun invoke(input: PayloadInput) {
        input.run()
    }

    /**
     * This is a member extension, so it can only be called on a PayloadInput inside this class.
     */
    fun PayloadInput.run() {
        SessionGuard.postIfEnabled(session, DispatchTask(session, this, 3))
    }

    companion object {
        fun flush(session: PendingLocationRequests, input: PayloadInput) {
            // When the gate is closed, every waiting callback fails with
            // CollectionDisabledException and the method returns. Nothing is written, and the
            // sequence counter stays the same.
            if (!session.gate.isOpen()) {
                for (callback in session.pendingCallbacks) {
                    callback(Result.failure(CollectionDisabledException(PendingLocationRequests.storageKey)))
                }
                // Clearing the list stops these callbacks from being failed twice or completed by
                // a later flush.
                session.pendingCallbacks.clear()
                return
            }
            val payload = session.payloadBuilder.build(input)
            // This stamp is applied after build, so it replaces any endOffset the builder set.
            payload.endOffset = System.currentTimeMillis()
            // nonce holds the default time-zone ID, for example "Europe/Paris", not a random
            // value.
            payload.nonce = TimeZone.getDefault().id
            val sequence = init.readLong(PendingLocationRequests.sequenceKey)
            // If no sequence is stored, startOffset is 0. For example, the first flush records 0
            // and then writes 1, and the second records 1 and then writes 2.
            payload.startOffset = sequence ?: 0L
            // Unlike sequence, this stored value is passed on as read, with no default when it is
            // absent.
            val retrySeq = init.readLong(PendingLocationRequests.attemptsKey)
            // Each field is copied from payload except attempts, which comes from retrySeq. The
            // copy runs after the stamps above, so the token includes the new nonce, startOffset
            // and endOffset.
            val token = CachedToken(
                appId = payload.appId,
                appVersion = payload.appVersion,
                sdkVersion = payload.sdkVersion,
                deviceModel = payload.deviceModel,
                osVersion = payload.osVersion,
                timestamp = payload.timestamp,
                installId = payload.installId,
                isRooted = payload.isRooted,
                batteryLevel = payload.batteryLevel,
                screenWidth = payload.screenWidth,
                latitude = payload.latitude,
                screenHeight = payload.screenHeight,
                locale = payload.locale,
                eventName = payload.eventName,
                sessionId = payload.sessionId,
                userId = payload.userId,
                carrier = payload.carrier,
                networkType = payload.networkType,
                startTime = payload.startTime,
                endTime = payload.endTime,
                isEmulator = payload.isEmulator,
                isDebug = payload.isDebug,
                referrer = payload.referrer,
                timezone = payload.timezone,
                permissions = payload.permissions,
                tags = payload.tags,
                duration = payload.duration,
                accuracy = payload.accuracy,
                longitude = payload.longitude,
                altitude = payload.altitude,
                isForeground = payload.isForeground,
                isCharging = payload.isCharging,
                countryCode = payload.countryCode,
                uptime = payload.uptime,
                pushToken = payload.pushToken,
                isEnabled = payload.isEnabled,
                profileId = payload.profileId,
                parentId = payload.parentId,
                attempts = retrySeq,
                lastSeen = payload.lastSeen,
                hashValue = payload.hashValue,
                signature = payload.signature,
                bitsPerPixel = payload.bitsPerPixel,
                buildNumber = payload.buildNumber,
                buildType = payload.buildType,
                sequence = payload.sequence,
                source = payload.source,
                label = payload.label,
                warnings = payload.warnings,
                errors = payload.errors,
                modules = payload.modules,
                extras = payload.extras,
                hooks = payload.hooks,
                retryCount = payload.retryCount,
                events = payload.events,
                flagged = payload.flagged,
                networks = payload.networks,
                sensors = payload.sensors,
                features = payload.features,
                experiments = payload.experiments,
                hints = payload.hints,
                nonce = payload.nonce,
                startOffset = payload.startOffset,
                endOffset = payload.endOffset,
                isValid = payload.isValid,
            )
            init.writeJsonValue(PendingLocationRequests.storageKey, token, MapperFunction)
            // The counter is read again from the store instead of reusing sequence. It is
            // increased by one, and an absent value becomes 1.
            init.writeValue(PendingLocationRequests.sequenceKey, (init.readLong(PendingLocationRequests.sequenceKey) ?: 0L) + 1L)
            val timeout = session.timeout
            // Callbacks are completed only if a timeout exists and has not finished. Otherwise
            // they stay in the list.
            if (timeout != null && !timeout.done.get()) {
                session.timeout?.cancel()
                for (callback in session.pendingCallbacks) {
                    // Each callback gets the token as read back from storageKey through
                    // ResponseParser2, not the in-memory token object.
                    callback(Result.success(init.readValue(ResponseParser2, PendingLocationRequests.storageKey) as CachedToken))
                }
                session.pendingCallbacks.clear()
            }
        }
    }
}
