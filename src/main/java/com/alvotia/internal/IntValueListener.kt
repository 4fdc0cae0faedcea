package com.alvotia.internal

/**
 * Receives an integer reading.
 */
fun interface IntValueListener {
    fun onValue(value: Int)
}
