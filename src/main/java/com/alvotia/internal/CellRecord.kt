/*
 * Holds one cell reading, and isValid checks its mcc, mnc, signal, lac and cid against fixed
 * ranges.
 */
package com.alvotia.internal

data class CellRecord(
    val technology: CellType,
    val mcc: Int,
    val mnc: Int,
    val signalDbm: Int,
    val timestampMillis: Long,
    val lac: String?,
    val cid: String?
) {
    fun isValid(): Boolean {
        val lacInt = lac?.toIntOrNull()
        val cidInt = cid?.toIntOrNull()

        // A value of 0 or Int.MAX_VALUE fails for mcc and mnc, and the signal must lie in
        // -150..-1. lac and cid must be non-null, and if numeric they must fall in 1..999: "42"
        // passes, "1000" and "-5" fail, and non-numeric "abc" passes.
        return mcc != Int.MAX_VALUE &&
                mcc != 0 &&
                mnc != Int.MAX_VALUE &&
                mnc != 0 &&
                signalDbm in -150..-1 &&
                lac != null &&
                (lacInt == null || lacInt in 1..999) &&
                cid != null &&
                (cidInt == null || cidInt in 1..999)
    }

    /**
     * This calls Any's toString, so the output is the class name and hash code, not the generated
     * field list.
     */
    override fun toString(): String = super.toString()
}
