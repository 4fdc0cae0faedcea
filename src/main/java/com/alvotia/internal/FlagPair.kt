package com.alvotia.internal

data class FlagPair(
    val granted: Boolean? = null,
    val restricted: Boolean? = null
) {
    /**
     * Uses Any's identity-based toString, so field values never appear in the text.
     */
    override fun toString(): String = super.toString()
}
