package com.alvotia.internal

/**
 * Reads StringTable.tokenSupplierValue() on every call; nothing is cached here.
 */
internal object TokenSupplier : () -> String {
    override fun invoke(): String = StringTable.tokenSupplierValue()
}
