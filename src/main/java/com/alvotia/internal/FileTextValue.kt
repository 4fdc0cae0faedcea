package com.alvotia.internal

/** LazyNameFetcher's setter: writes the file's text (null included) into the builder. */
internal class FileTextValue(private val text: String?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.fileText = text
    }
}
