/*
 * Records when a medium-priority update event occurs. Each event is handed to
 * SessionGuard.postIfEnabled with the pending requests, and the posted block stores the current
 * time under the requests' timestamp key.
 */
package com.alvotia.internal

class EventTimestampRecorder(@JvmField val context: PendingLocationRequests) : (UpdateEvent) -> Unit {

    override fun invoke(event: UpdateEvent) {
        dispatchEvent(event)
    }

    fun dispatchEvent(event: UpdateEvent) {
        val context: PendingLocationRequests = this.context
        SessionGuard.postIfEnabled(context) { recordTimestamp(event, context) }
    }

    companion object {
        @JvmStatic
        fun recordTimestamp(event: UpdateEvent, requests: PendingLocationRequests) {
            // Events of other priorities do nothing here, so the last stored timestamp stays
            // unchanged.
            if (event.priority == Priority.MediumPriority.value) {
                val now: Long = System.currentTimeMillis()
                PreferenceStore.put(PendingLocationRequests.TIMESTAMP_KEY, now)
            }
        }
    }
}
