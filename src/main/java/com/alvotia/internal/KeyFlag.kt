/*
 * Pairs a key with a flag; toString gives Any's class@hash form.
 */
package com.alvotia.internal

data class KeyFlag(val key: WireType, val flagged: Boolean) {
    override fun toString(): String = super.toString()
}
