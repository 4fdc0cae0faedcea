/*
 * Holds an optional code, label, value and reason.
 */
package com.alvotia.internal

internal data class ObjectValue(
    val code: Int? = null,
    val label: String? = null,
    val value: String? = null,
    val reason: String? = null,
) {
    override fun toString(): String = super.toString()

    /**
     * Combines label, value, code and reason, in that order, with multiplier 31, and a null field
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = result * 31 + (value?.hashCode() ?: 0)
        result = result * 31 + (code?.hashCode() ?: 0)
        result = result * 31 + (reason?.hashCode() ?: 0)
        return result
    }
}
