package com.alvotia.internal

/**
 * Builder step that always sets source to the value fixed at construction.
 */
internal class SetSourceAction(val value: String?) : (ConfigBuilder) -> Unit {

    override fun invoke(builder: ConfigBuilder) {
        builder.source = value
    }

}
