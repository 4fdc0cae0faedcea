/*
 * Pairs an optional TaggedRequestRecord with an optional DeviceProfile; toString gives the
 * identity form.
 */
package com.alvotia.internal

internal data class ResultPair(
    val left: TaggedRequestRecord? = null,
    val right: DeviceProfile? = null
) {
    override fun toString(): String = super.toString()
}
