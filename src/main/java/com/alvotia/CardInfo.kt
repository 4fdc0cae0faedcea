/*
 * Carries a card's bin, last four digits and optional expiry strings. The nested builder gathers
 * these through chained setters, in any order, before build().
 */
package com.alvotia

data class CardInfo(
    val bin: String,
    val lastFourDigits: String,
    val expiryYear: String? = null,
    val expiryMonth: String? = null
) {

    class Builder {

        private var bin: String? = null
        private var lastFourDigits: String? = null
        private var expiryYear: String? = null
        private var expiryMonth: String? = null

        fun bin(bin: String) = apply { this.bin = bin }

        fun lastFourDigits(last: String) = apply { this.lastFourDigits = last }

        fun expiryYear(year: String) = apply { this.expiryYear = year }

        fun expiryMonth(month: String) = apply { this.expiryMonth = month }

        /**
         * Throws NullPointerException when bin or lastFourDigits was never set. Unset expiry
         * fields stay null.
         */
        fun build() = CardInfo(bin!!, lastFourDigits!!, expiryYear, expiryMonth)
    }
}
