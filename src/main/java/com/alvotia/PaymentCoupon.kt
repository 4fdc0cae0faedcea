package com.alvotia

data class PaymentCoupon @JvmOverloads constructor(
    val type: String,
    val value: Double,
    val maxDiscount: Double? = null,
    val id: String? = null,
    val name: String? = null
)
