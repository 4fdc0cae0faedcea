/*
 * Holds two integer lists and compares by content: equals checks both lists in order, and hashCode
 * combines them with multiplier 31, so equal queues hash alike. The no-argument constructor gives
 * two empty lists.
 */
package com.alvotia.internal

class TokenQueue(
    val primaryIds: List<Int>,
    val secondaryIds: List<Int>,
) {

    constructor() : this(
        primaryIds = emptyList<Int>(),
        secondaryIds = emptyList<Int>(),
    )

    override fun toString(): String {
        return super.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenQueue) return false
        if (primaryIds != other.primaryIds) return false
        if (secondaryIds != other.secondaryIds) return false
        return true
    }

    override fun hashCode(): Int {
        var h = primaryIds.hashCode()
        h = h * 31 + secondaryIds.hashCode()
        return h
    }
}
