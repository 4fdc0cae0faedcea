package com.alvotia.internal

/** Writes FileStorage's value, the app's files directory path, into the builder. */
internal class SafeMutableLazy(private val value: String?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.filesDir = value
    }
}
