package com.alvotia.internal

internal object ResultMapper : (ScanRecord) -> ConfigOverride? {
    /**
     * Non-null return narrows the declared type; decoding exceptions propagate to the caller.
     */
    override fun invoke(it: ScanRecord): ConfigOverride {
        return ConfigJsonDecoder.decode(it)
    }
}
