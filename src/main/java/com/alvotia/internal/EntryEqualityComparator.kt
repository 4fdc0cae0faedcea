package com.alvotia.internal

class EntryEqualityComparator : Buffer2<Any?> {

    fun isSameEntry(o: Any?, o1: Any?): Boolean {
        // Both arguments must be ScanResult2 or null; any other type throws ClassCastException.
        val first: ScanResult2? = o as ScanResult2?
        val second: ScanResult2? = o1 as ScanResult2?
        return ListComparison.contentEquals(first?.items, second?.items)
                && first?.enabled == second?.enabled
    }

    /**
     * Reports a change when either the items or the enabled flag differ.
     */
    override fun isChanged(o: Any?, o1: Any?): Boolean {
        return !isSameEntry(o, o1)
    }
}
