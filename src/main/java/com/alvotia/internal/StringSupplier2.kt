/*
 * Supplier that returns the value held by LazyStrings.suppliedString on each call.
 */
package com.alvotia.internal

object StringSupplier2 : () -> String {

    override fun invoke(): String {
        return LazyStrings.suppliedString.value
    }
}
