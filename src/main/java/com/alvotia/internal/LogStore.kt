package com.alvotia.internal

/**
 * The error reports kept in memory for CrashReportManager, which drains them into the fallback
 * table on each flush. Nothing in this build adds one: the SDK's log calls carry no text.
 */
class LogStore {
    private val records = ArrayList<DeviceEvent>()

    @Synchronized
    fun drain(): ArrayList<DeviceEvent> {
        val batch = ArrayList(records)
        records.clear()
        return batch
    }
}
