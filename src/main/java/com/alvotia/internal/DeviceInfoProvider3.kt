package com.alvotia.internal

import java.util.Locale

/** The device's current locale as language-COUNTRY (LocaleFormatter). */
internal object DeviceInfoProvider3 {
    @JvmStatic
    fun getLocale(): String = LocaleFormatter.format(Locale.getDefault())
}
