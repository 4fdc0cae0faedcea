/*
 * Casts its argument to ConfigBuilder and sets stringValue to the stored string.
 */
package com.alvotia.internal

internal class ValueAssigner2(
    private val value: String
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as ConfigBuilder
        p1.stringValue = value
    }
}
