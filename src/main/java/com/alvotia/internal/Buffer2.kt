package com.alvotia.internal

/**
 * Decides whether a newly collected value differs from the stored one, so that only changes are
 * kept and sent.
 */
interface Buffer2<in T> {
    fun isChanged(oldValue: T, newValue: T): Boolean
}
