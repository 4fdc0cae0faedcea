package com.alvotia.internal

class EntryEqualityComparator : Buffer2<Any?> {

    fun isSameEntry(o: Any?, o1: Any?): Boolean {
        // Both arguments must be BooleanValue or null; any other type throws ClassCastException.
        val first: BooleanValue? = o as BooleanValue?
        val second: BooleanValue? = o1 as BooleanValue?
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
