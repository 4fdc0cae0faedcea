/*
 * When invoked, writes the captured string into a builder's sessionId field.
 */
package com.alvotia.internal

class StringFieldSetter6(private val payload: String) : Function1<ConfigBuilder, Unit> {

    override fun invoke(builder: ConfigBuilder) {
        builder.sessionId = payload
    }
}
