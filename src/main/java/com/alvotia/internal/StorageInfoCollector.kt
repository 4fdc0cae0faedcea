/*
 * Gathers storage facts into a NetworkState and reports it to the callback under the storage name,
 * or reports the first exception raised.
 */
package com.alvotia.internal

import android.os.Environment

internal class StorageInfoCollector(
    private val source: StorageInfoSource
) : Collector<NetworkState> {

    override val name: String by lazy { ConfigKeys3.storageInfoName.value }

    override fun collect(c: ScopedQueryRunner, k1: ResultCallback2) {
        k1(
            try {
                // The reads run in this order, so if one throws, the later ones are skipped and
                // the callback gets a failure.
                val creationTime = source.creationTime()
                val downloadTime = source.downloadTime()
                // This is true only when the state equals MEDIA_MOUNTED, so a read-only mount
                // counts as false.
                val isMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                val isEmulated = source.isEmulated()
                val exists = source.exists()
                val total = source.totalSize()
                val available = source.availableSize()
                // The argument order must match NetworkState's constructor: mounted, emulated, the
                // two times, exists, total, available.
                val avVar = NetworkState(
                    isMounted, isEmulated, creationTime, downloadTime,
                    exists, total, available
                )
                Result.success(DeviceInfoResult(ConfigKeys3.storageInfoName.value, avVar))
            } catch (t: Throwable) {
                Result.failure(t)
            }
        )
    }
}
