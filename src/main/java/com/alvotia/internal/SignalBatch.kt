package com.alvotia.internal

import java.util.ArrayList

/**
 * Field values, including items, never appear in the toString output.
 */
internal data class SignalBatch(
    val items: ArrayList<com.alvotia.internal.IndexCell>,
    val count: kotlin.Int,
    val window: kotlin.Int,
    val enabled: kotlin.Boolean
) {
    // Keeps the default identity-based string form.
    override fun toString(): String = super.toString()
}
