/*
 * Forwards each invoke call unchanged to the wrapped ConfigBuilder callback.
 */
package com.alvotia.internal

internal class CallbackForwarder(
    private val callback: (ConfigBuilder) -> Unit,
) : (ConfigBuilder) -> Unit {

    override fun invoke(builder: ConfigBuilder) {
        callback(builder)
    }
}
