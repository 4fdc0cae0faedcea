package com.alvotia.internal

internal object ConfigKeyBProvider : () -> String {
    override fun invoke(): String {
        // Throws ClassCastException if the stored value is not a String.
        return CollectorNames.configKeyB.value as String
    }
}
