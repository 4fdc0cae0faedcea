/*
 * Reads memory figures through ActivityManager.getMemoryInfo, converts them with
 * MemoryInfoConverter, and passes a MemoryInfoResult tagged with this collector's name to the
 * callback as a Result.
 */
package com.alvotia.internal

import android.app.ActivityManager

internal class MemoryInfoCollector(private val memoryProvider: ExitInfoCollector) :
    Collector<LongPair2> {

    override val name: String by lazy { ConfigKeys3.memoryCollectorTag.value }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        callback(runCatching {
            // If reading memory throws, the result is still delivered under this name with a null
            // snapshot.
            MemoryInfoResult(name, runCatching {
                memoryProvider.activityManager.let {
                    // getMemoryInfo fills the new MemoryInfo in place, so the conversion has to
                    // come after that call.
                    ActivityManager.MemoryInfo().let { memoryInfo ->
                        it.getMemoryInfo(memoryInfo)
                        memoryInfo.let(MemoryInfoConverter::toMemorySnapshot)
                    }
                }
            }.getOrNull())
        })
    }
}
