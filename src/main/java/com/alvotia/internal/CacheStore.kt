/*
 * Provides a data source for RequestInfo records. Its JSON converter writes the four optional
 * fields under RequestInfoKeys and reads them back. A RingtoneCollector built from the same
 * helpers serves as the fetcher. The source reports itself as enabled without any condition.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class CacheStore(audio: AudioHelper, time: ContextHolder) : DataSource<RequestInfo> {
    private val pipeline = RingtoneCollector(audio, time)
    /**
     * The encoder skips a null field entirely instead of writing a JSON null, so the stored object
     * holds only the fields that have values.
     */
    private val eventQueue = JsonConverter<RequestInfo>(
        {
                info ->
            JSONObject().apply {
                (info.title)?.let { put(RequestInfoKeys.TITLE, it) }
                (info.version)?.let { put(RequestInfoKeys.VERSION, it) }
                (info.checksum)?.let { put(RequestInfoKeys.CHECKSUM, it) }
                (info.statusCode)?.let { put(RequestInfoKeys.STATUS_CODE, it) }
            }
        },
        {
                // The decoder uses isNull, which is true both for a missing key and for a JSON
                // null, so records written by the encoder above read back with the same nulls.
                j ->
            val title =
                if (j.isNull(RequestInfoKeys.TITLE)) {
                    null
                } else {
                    j.getString(RequestInfoKeys.TITLE)
                }
            val version =
                if (j.isNull(RequestInfoKeys.VERSION)) {
                    null
                } else {
                    j.getString(RequestInfoKeys.VERSION)
                }
            val checksum =
                if (j.isNull(RequestInfoKeys.CHECKSUM)) {
                    null
                } else {
                    j.getString(RequestInfoKeys.CHECKSUM)
                }
            val statusCode =
                if (j.isNull(RequestInfoKeys.STATUS_CODE)) {
                    null
                } else {
                    j.getInt(RequestInfoKeys.STATUS_CODE)
                }
            // The RequestInfo constructor takes statusCode first, which differs from the order in
            // which the fields are read above.
            RequestInfo(statusCode, title, version, checksum)
        }
    )

    override val store get() = eventQueue
    override val fetcher get() = pipeline

    /**
     * Each call builds a new InequalityChecker, so callers never share collector state.
     */
    override fun createCollector(): Buffer2<RequestInfo> = InequalityChecker()

    override val isEnabled: Boolean get() = true
}
