/*
 * Sealed set of six wire type singletons, with a private lazy list of them built by
 * WireTypeValues.
 */
package com.alvotia.internal

sealed class WireType {
    object Varint : WireType()
    object Fixed64: WireType()
    object Fixed32: WireType()
    object UnknownWireType: WireType()
    object StartGroup: WireType()
    object EndGroup: WireType()

    companion object {
        private val values by lazy(WireTypeValues)
    }
}
