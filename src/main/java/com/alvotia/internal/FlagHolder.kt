package com.alvotia.internal

/**
 * Equality and copy still cover both fields; only toString is overridden.
 */
internal data class FlagHolder(
    val flag: Boolean?,
    val detail: SignalBatch?
) {
    // Default object string form; field values are not exposed
    override fun toString(): String = super.toString()
}
