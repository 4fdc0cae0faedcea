/*
 * Wraps a ConfigBuilder lambda so that it can be passed and invoked as a function object.
 */
package com.alvotia.internal

class ConfigAction(private val action: (ConfigBuilder) -> Unit) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        action(configBuilder)
    }
}
