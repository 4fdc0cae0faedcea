package com.alvotia.internal

internal class LazyNameFetcher(private val source: FileTextReader) : Collector<String> {
    override val name: String by lazy { ConfigKeys3.fileSignalName.value }

    override fun collect(
        progress: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // A failed file read reaches the callback as a failed result; nothing is thrown.
        callback(
            runCatching {
                val text = FileTextReader.readFileText()
                LazyResult(name, text, ValueWrapper(FileTextValue(text)))
            },
        )
    }
}
