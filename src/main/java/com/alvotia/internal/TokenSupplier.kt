package com.alvotia.internal

/**
 * Reads LazyStrings.tokenSupplierValue() on every call; nothing is cached here.
 */
internal object TokenSupplier : () -> String {
    override fun invoke(): String = LazyStrings.tokenSupplierValue()
}
