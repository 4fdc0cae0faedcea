package com.alvotia.internal

import android.content.Context

internal class ContextInfoCollector(context: Context, collector: DeviceCollector) : DataSource<EventRecord2> {
    private val helper = ProfileProvider(context, collector)
    override val fetcher: Collector<EventRecord2> by this::helper
    /**
     * Both directions go through ModelJsonCodec, so the stored JSON shape is whatever that codec
     * defines.
     */
    override val store: Serializer<EventRecord2> = JsonConverter<EventRecord2>(
        { info -> ModelJsonCodec.toJson(info) },
        { jsonObject -> ModelJsonCodec.fromJson(jsonObject) }
    )

    // A fresh holder is handed out on every access.
    override fun createCollector(): Buffer2<EventRecord2> = InequalityChecker()

    override val isEnabled: Boolean get() = true
}
