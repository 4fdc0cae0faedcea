package com.alvotia.internal

import org.json.JSONObject

internal class FaSource(
    config: JsonConfig,
    files: FW,
    queryRunner: PackageQueryRunner,
    scanPaths: ScanPathProvider,
) : DataSource<StringListPair> {
    /**
     * Always on; this source is never disabled by itself.
     */
    override val isEnabled = true
    override val fetcher: Collector<StringListPair> = ConfigFetcher(files, queryRunner, KnownPackageLists(config), scanPaths)
    override val store: JsonConverter<StringListPair> =
        JsonConverter(
            { SignalJsonWriter.toJson(it) },
            { json: JSONObject ->
                val firstKey = SignalJsonWriter.firstListKey
                // A missing or JSON-null key yields a null list, while an empty array yields an
                // empty list, so the two cases stay distinct.
                val first =
                    if (!json.isNull(firstKey)) {
                        val values = ArrayList<String>()
                        val array = json.getJSONArray(firstKey)
                        val length = array.length()
                        var i = 0
                        while (i < length) {
                            // The loop relies on addNext returning the next index to read; the
                            // loop ends only once that index reaches the array length.
                            i = JsonArrayReader.addNext(array, i, values, i, 1)
                        }
                        values
                    } else {
                        null
                    }
                val secondKey = SignalJsonWriter.secondListKey
                val second =
                    if (!json.isNull(secondKey)) {
                        val values = ArrayList<String>()
                        val array = json.getJSONArray(secondKey)
                        val length = array.length()
                        var i = 0
                        while (i < length) {
                            i = JsonArrayReader.addNext(array, i, values, i, 1)
                        }
                        values
                    } else {
                        null
                    }
                StringListPair(first, second)
            },
        )

    /**
     * Each call returns a new, separate collector.
     */
    override fun createCollector(): ValueWrapperSet<StringListPair> {
        return ValueWrapperList()
    }
}
