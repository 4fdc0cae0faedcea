/*
 * Sets a fixed title on whichever ConfigBuilder it is applied to.
 */
package com.alvotia.internal

class TitleSetter(private val title: String) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        configBuilder.title = title
    }
}
