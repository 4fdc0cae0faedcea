package com.alvotia

data class PaymentMethod @JvmOverloads constructor(
    val type: String,
    val identifier: String? = null,
    val brand: String? = null,
    val creditCardInfo: CardInfo? = null,
    val debitCardInfo: CardInfo? = null
)
