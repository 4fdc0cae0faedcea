/*
 * Copy of a payment value with a required amount and optional currency, installments and discount;
 * toString hides them.
 */
package com.alvotia.internal

data class PaymentValueSnapshot internal constructor(
    internal val amount: Double,
    internal val currency: String?,
    internal val installments: Int?,
    internal val discountAmount: Double?
) {
    override fun toString(): String = super.toString()
}
