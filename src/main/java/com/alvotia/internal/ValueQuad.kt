/*
 * Holds four strings, the first two nullable, and compares by value: equals checks all four fields
 * and hashCode mixes them with multiplier 31, counting a null part as 0. Any added field must join
 * both methods so that equal objects keep hashing alike.
 */
package com.alvotia.internal

class ValueQuad(
    val firstPart: String?,
    val secondPart: String?,
    val thirdPart: String,
    val fourthPart: String,
) {

    override fun hashCode(): Int {
        var hash = firstPart?.hashCode() ?: 0
        hash = hash * 31 + (secondPart?.hashCode() ?: 0)
        hash = hash * 31 + thirdPart.hashCode()
        return hash * 31 + fourthPart.hashCode()
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueQuad) return false
        if (firstPart != other.firstPart) return false
        if (secondPart != other.secondPart) return false
        if (thirdPart != other.thirdPart) return false
        if (fourthPart != other.fourthPart) return false
        return true
    }
}
