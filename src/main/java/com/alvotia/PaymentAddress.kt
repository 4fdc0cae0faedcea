package com.alvotia

data class PaymentAddress(val type: String?, val address: EventAddress?)
