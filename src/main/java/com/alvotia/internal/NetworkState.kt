package com.alvotia.internal

internal data class NetworkState(
    val enabled: Boolean,
    val flagA: Boolean?,
    val countA: Long?,
    val countB: Long?,
    val flagB: Boolean?,
    val countC: Long?,
    val countD: Long?
) {
    /**
     * This uses Any.toString, so field values never appear in the string.
     */
    override fun toString(): String = super.toString()
}
