package com.alvotia.internal

/**
 * Null-safe content equality of two lists, element by element in order: two nulls are equal, a
 * null and a list are not.
 */
object ListComparison {
    @JvmStatic
    fun contentEquals(first: List<*>?, second: List<*>?): Boolean = first == second
}
