/*
 * Pairs two nullable strings, and its toString prints Any's class-and-hash form.
 */
package com.alvotia.internal

data class StringPair6(val first: String?, val second: String?) {
    override fun toString(): String = super.toString()
}
