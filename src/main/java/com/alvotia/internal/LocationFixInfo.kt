package com.alvotia.internal

internal data class LocationFixInfo(
    val active: Boolean,
    val roaming: Boolean,
    val signalLevel: Int,
    val cellId: Int,
    val lac: Int,
    val mcc: Int,
    val accuracy: Double,
    val rssi: Int,
    val carrier: String?,
    val simSlot: Int?,
) {
    /**
     * Object's toString leaves these fields out of the string form.
     */
    override fun toString(): String = super.toString()
}
