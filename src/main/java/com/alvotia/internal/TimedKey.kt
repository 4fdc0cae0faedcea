package com.alvotia.internal

data class TimedKey(val id: Int, val timestamp: Long, val tag: String?) {
    /**
     * Uses Any's identity-based toString, so field values never appear in the text.
     */
    override fun toString(): String = super.toString()
}
