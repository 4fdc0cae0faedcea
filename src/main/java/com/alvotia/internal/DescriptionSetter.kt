/*
 * Sets a fixed description on whichever ConfigBuilder it is applied to.
 */
package com.alvotia.internal

class DescriptionSetter(private val description: String) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        configBuilder.description = description
    }
}
