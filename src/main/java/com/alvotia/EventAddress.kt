package com.alvotia

import java.util.Locale

data class EventAddress @JvmOverloads constructor(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val street: String? = null,
    val number: String? = null,
    val neighborhood: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val countryName: String? = null,
    val countryCode: String? = null,
    val addressLine: String? = null,
    val locale: Locale? = null
)
