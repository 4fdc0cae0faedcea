/*
 * Reports a change when the items differ under ListComparison.contentEquals, or when limit, offset
 * or enabled differ. A null object's fields are read as null.
 */
package com.alvotia.internal

internal class QueryOptionsComparator : Buffer2<QueryOptions?> {
    override fun isChanged(oldValue: QueryOptions?, newValue: QueryOptions?): Boolean =
        !(ListComparison.contentEquals(oldValue?.items, newValue?.items) &&
            oldValue?.limit == newValue?.limit &&
            oldValue?.offset == newValue?.offset &&
            oldValue?.enabled == newValue?.enabled)
}
