package com.alvotia.internal

/**
 * Adapts an `(Int) -> Unit` callback to `(Any?) -> Unit`, unboxing the number.
 */
internal class IntCallbackAdapter(
    private val target: IntValueListener
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Null or a non-number throws ClassCastException. Fractions are truncated by toInt.
        target.onValue((value as Number).toInt())
    }
}
