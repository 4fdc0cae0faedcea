package com.alvotia

data class PaymentValue @JvmOverloads constructor(
  val amount: Double,
  val currency: String? = null,
  val installments: Int? = null,
  val discountAmount: Double? = null
) {
  /**
   * The builder needs an amount up front. Other fields stay null until set, and build() passes
   * them through unchecked.
   */
  class Builder(private var amount: Double) {
    private var currency: String? = null
    private var installments: Int? = null
    private var discountAmount: Double? = null

    fun amount(amount: Double): Builder {
      this.amount = amount
      return this
    }

    fun currency(currency: String?): Builder {
      this.currency = currency
      return this
    }

    fun installments(installments: Int?): Builder {
      this.installments = installments
      return this
    }

    fun discountAmount(discountAmount: Double?): Builder {
      this.discountAmount = discountAmount
      return this
    }

    fun build(): PaymentValue {
      return PaymentValue(amount, currency, installments, discountAmount)
    }
  }
}
