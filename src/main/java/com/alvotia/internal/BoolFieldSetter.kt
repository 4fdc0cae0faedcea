package com.alvotia.internal

class BoolFieldSetter(private val value: Boolean) : (OptionsBuilder) -> Unit {

    /**
     * Writes the same fixed value on every call, whatever the builder already holds.
     */
    override fun invoke(builder: OptionsBuilder) {
        builder.flagged = value
    }
}
