package com.alvotia.internal

/** Collects whether NFC is on and, from Android 14, its antenna layout, as one FlagHolder under the collector's (hidden) name. */
internal class PlatformInfoProvider2(private val nfc: NfcInfo) : Collector<FlagHolder> {
    override val name: String get() = hiddenString()

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback(runCatching { SingleAttribute(name, FlagHolder(nfc.isNfcEnabled(), nfc.getAntennaInfo())) })
    }
}
