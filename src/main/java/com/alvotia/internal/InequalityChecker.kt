/*
 * Reports a change whenever the old and new values differ by equals.
 */
package com.alvotia.internal

class InequalityChecker<T> : Buffer2<T> {
    override fun isChanged(
        oldValue: T,
        newValue: T
    ): Boolean {
        return oldValue != newValue
    }
}
