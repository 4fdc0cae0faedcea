package com.alvotia.internal

internal class ScanConfigStore(telephonyMonitor: TelephonyMonitor) : DataSource<ScanConfig> {
    private val parser = TelephonyCollector(telephonyMonitor)
    private val eventQueue = JsonCodec<ScanConfig>(
        { it.toJson() },
        { j ->
            val names =
                if (j.isNull(ScanConfigKeys.NAMES)) {
                    null
                } else {
                    // Each list is a mutable copy sized to the array length.
                    j.getJSONArray(ScanConfigKeys.NAMES).let { arr ->
                        MutableList(arr.length()) { idx -> arr.getString(idx) }
                    }
                }
            val tags =
                if (j.isNull(ScanConfigKeys.TAGS)) {
                    null
                } else {
                    j.getJSONArray(ScanConfigKeys.TAGS).let { arr ->
                        MutableList(arr.length()) { idx -> arr.getString(idx) }
                    }
                }
            val hosts =
                if (j.isNull(ScanConfigKeys.HOSTS)) {
                    null
                } else {
                    j.getJSONArray(ScanConfigKeys.HOSTS).let { arr ->
                        MutableList(arr.length()) { idx -> arr.getString(idx) }
                    }
                }
            val paths =
                if (j.isNull(ScanConfigKeys.PATHS)) {
                    null
                } else {
                    j.getJSONArray(ScanConfigKeys.PATHS).let { arr ->
                        MutableList(arr.length()) { idx -> arr.getString(idx) }
                    }
                }
            val label =
                if (j.isNull(ScanConfigKeys.LABEL)) {
                    null
                } else {
                    j.getString(ScanConfigKeys.LABEL)
                }
            val major =
                if (j.isNull(ScanConfigKeys.MAJOR)) {
                    null
                } else {
                    // getInt throws JSONException when the value cannot be read as a number, which
                    // fails the whole decode.
                    j.getInt(ScanConfigKeys.MAJOR)
                }
            val minor =
                if (j.isNull(ScanConfigKeys.MINOR)) {
                    null
                } else {
                    j.getInt(ScanConfigKeys.MINOR)
                }
            // Argument order follows the ScanConfig constructor: the four lists, then label, major
            // and minor.
            ScanConfig(names, tags, hosts, paths, label, major, minor)
        }
    )

    override val store get() = eventQueue
    override val fetcher get() = parser

    override fun createCollector(): Buffer2<ScanConfig> = LongPressTimer()

    /**
     * Always reports enabled.
     */
    override val isEnabled: Boolean get() = true
}
