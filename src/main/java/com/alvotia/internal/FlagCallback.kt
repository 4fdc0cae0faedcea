/*
 * Adapts a two-argument callback to RetryPolicy.callback, passing on only success and dropping
 * code.
 */
package com.alvotia.internal

internal class FlagCallback(private val callback: RetryPolicy) : (Int, Boolean) -> Unit {
    override fun invoke(code: Int, success: Boolean) {
        callback.callback(success)
    }
}
