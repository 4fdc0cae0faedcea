/*
 * Persists the priority carried by an UpdateEvent. update posts applyUpdate through
 * SessionGuard.postIfEnabled. applyUpdate reads the stored code, falling back to
 * DefaultPriority.code, and writes the event's code unless the current code is 1.
 */
package com.alvotia.internal

class StoreUpdateAction(private val store: ScanScheduler) : (UpdateEvent) -> Unit {
    override fun invoke(event: UpdateEvent) {
        update(event)
    }

    fun update(update: UpdateEvent) {
        val store = store
        SessionGuard.postIfEnabled(store) {
            applyUpdate(store, update)
        }
    }

    companion object {
        fun applyUpdate(sch: ScanScheduler, evt: UpdateEvent) {
            val key = ScanScheduler.priorityKey
            // A stored value that cannot be decrypted or is not an integer is deleted and treated
            // as absent.
            val stored: Int? = try {
                PreferenceStore.readDecrypted(key)?.toInt()
            } catch (e: Throwable) {
                PreferenceStore.removeValue(key)
                null
            }
            val current = stored ?: UpdatePriority.DefaultPriority.code

            val mediumPriority = UpdatePriority.MediumPriority

            // For example, a stored 1 with an event code of 3 leaves 1 in place, while any other
            // current code is overwritten with the event's code.
            if (current != 1) {
                PreferenceStore.writeValue(ScanScheduler.priorityKey, evt.priority.code)
            }

            if (evt.priority == mediumPriority) {
                DebugLogger.logger.get()
            } else {
                DebugLogger.logger.get()
            }
        }
    }
}
