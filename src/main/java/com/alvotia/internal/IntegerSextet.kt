/*
 * Holds six optional integers; toString is overridden to show only the class name and hash, not
 * the values.
 */
package com.alvotia.internal

data class IntegerSextet internal constructor(
    internal val valueOne: Int?,
    internal val valueTwo: Int?,
    internal val valueThree: Int?,
    internal val valueFour: Int?,
    internal val valueFive: Int?,
    internal val valueSix: Int?
) {
    override fun toString(): String = super.toString()
}
