package com.alvotia.internal

internal class PermissionDataCollector(
    private val source: DrmIdReader2,
    private val prefs: JsonConfig
) : Collector<StringPair5> {
    object TitleSupplier : () -> String {
        override fun invoke(): String = ConfigKeys3.TITLE.value
    }

    /**
     * The label is computed once, on the first getName call.
     */
    private val label by lazy(TitleSupplier)

    companion object {
        private val PREFIX = ConfigKeys3.PREFIX_KEY.value
    }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // Exceptions from either DRM read reach the callback as a failed Result.
        val result = runCatching {
            // The fallback id is read only when the flag is on; an absent flag counts as true.
            val fallback = if (prefs.getBoolean(PREFIX, true)) {
                source.readDrmProperty(DrmPropertyReader)
            } else {
                null
            }
            val namespace = ConfigKeys3.TITLE.value
            val payload = StringPair5(
                first = source.readDrmProperty(DrmIdReader),
                second = fallback
            )
            Response2(namespace, payload)
        }
        callback(result)
    }

    override val name: String get() = label
}
