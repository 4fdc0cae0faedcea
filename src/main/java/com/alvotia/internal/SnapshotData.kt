/*
 * Holds device snapshot fields, all nullable. Numbers and flags default to zero or false, text
 * defaults to null, and toString prints the identity form rather than the fields.
 */
package com.alvotia.internal

internal data class SnapshotData(
    val batteryLevel: Int? = 0,
    val model: String? = null,
    val apiLevel: Int? = 0,
    val brand: String? = null,
    val charging: Boolean? = false,
    val width: Int? = 0,
    val height: Int? = 0,
    val debuggable: Boolean? = false,
    val timestamp: Long? = 0L,
) {
    override fun toString(): String = super.toString()

    /**
     * Mutable holder whose vars start with the same defaults as the constructor parameters.
     */
    class Builder {
        var model: String? = null
        var brand: String? = null
        var batteryLevel: Int? = 0
        var apiLevel: Int? = 0
        var charging: Boolean? = false
        var width: Int? = 0
        var height: Int? = 0
        var debuggable: Boolean? = false
        var timestamp: Long? = 0L
    }
}
