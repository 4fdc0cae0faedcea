/*
 * Builds the list behind WireType's lazy values. It contains all six singletons in a fixed order
 * that differs from declaration order.
 */
package com.alvotia.internal

internal object WireTypeValues : (() -> List<WireType>) {
    override fun invoke(): List<WireType> {
        val listOut = listOf(
            WireType.Fixed64,
            WireType.UnknownWireType,
            WireType.EndGroup,
            WireType.StartGroup,
            WireType.Varint,
            WireType.Fixed32,
        )
        return listOut
    }
}
