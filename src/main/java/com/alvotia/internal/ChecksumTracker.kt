/*
 * Computes a CRC32 and length for the file named by the package snapshot's processName, caches
 * that pair and the package update time in PreferenceStore, and hands the cached pair to a
 * callback. collectChecksum recomputes only when the saved update time is missing or differs from
 * the snapshot's, so repeat calls for an unchanged package just read the stored pair back. The
 * instance side is a small StateController: start, stop and setState move the shared state field,
 * and runOrFail either posts the work through SessionGuard or fails the dispatcher at once.
 */
package com.alvotia.internal

import java.io.File
import java.io.FileInputStream
import java.util.zip.CRC32

internal class ChecksumTracker(private val ownerRef: SafeHandlerExecutor, private val store: DeviceCollector) : StateController {

    /**
     * Begins as Limited; start sets Normal2, stop sets Restricted, and getState reports whichever
     * value was set last.
     */
    private var state: ResultState = ResultState.Limited
    companion object {
        private val checksumKey = ConfigKeys3.checksumKeyName.value
        private val timestampKey = ConfigKeys3.timestampKeyName.value
        @JvmStatic
        fun collectChecksum(
            tracker: ChecksumTracker,
            callback: (Result<LongPair3?>) -> Unit,
        ) {
            val pkg = tracker.store.getPackageSnapshot()
            val pkgUpdateTime: Long? = pkg?.updatedAt
            if (pkg != null) {
                val key = timestampKey
                val prefs = PreferenceStore
                val lastSavedUpdate: Long? = prefs.readLong(key)
                // Example: a saved 1000 against an updatedAt of 2000 triggers a refresh, while
                // equal values skip the file read. A null updatedAt against a saved value also
                // counts as changed.
                val needsRefresh = if (lastSavedUpdate == null) true else {
                    val cachedTimestamp: Long = lastSavedUpdate
                    val checksumChanged = cachedTimestamp != pkgUpdateTime
                    checksumChanged
                }
                if (needsRefresh) {
                    val sourceFile: File? = pkg.processName?.let { path ->
                        try {
                            File(path)
                        } catch (_: Throwable) {
                            null
                        }
                    }
                    val crc: Long? = sourceFile?.let { file ->
                        try {
                            val checksum = CRC32()
                            val input = FileInputStream(file)
                            input.use { stream ->
                                val buffer = ByteArray(8192)
                                // Reads 8192-byte chunks until the stream reports -1; a
                                // zero-length read adds nothing to the CRC and the loop tries
                                // again.
                                while (true) {
                                    val read = stream.read(buffer)
                                    if (read <= 0) {
                                        if (read == -1) break
                                        continue
                                    }
                                    checksum.update(buffer, 0, read)
                                }
                            }
                            checksum.value
                        } catch (_: Throwable) {
                            null
                        }
                    }
                    // Compute fingerprint as LongPair3(checksum, file length)
                    val fingerprint: LongPair3? = LongPair3(crc, sourceFile?.length())
                    val checksumStoreKey = checksumKey
                    val prefs = PreferenceStore
                    // The pair and the update time are stored even when the path or the read
                    // failed, so a failed read is not retried until updatedAt changes;
                    // File.length() gives 0 for a missing file.
                    prefs.writeJsonValue(checksumStoreKey, fingerprint, TimestampJsonMapper)
                    val prefs2 = PreferenceStore
                    prefs2.writeValue(timestampKey, pkgUpdateTime)
                }
            }
            // Runs on every call, also when there is no package snapshot, so the callback gets
            // whatever pair was stored earlier, or null, always wrapped as a success.
            val prefs = PreferenceStore
            val key = checksumKey
            val parser = LongPairParser
            val stored: LongPair3? =
                prefs.readValue(parser, key) as LongPair3?
            callback(Result.success(stored))
        }
    }

    override fun stop() {
        state = ResultState.Restricted
    }

    override fun start() {
        this.state = ResultState.Normal2
    }

    override fun resetAndRun(block: () -> Unit) {
        StateController.Defaults.resetAndRun(this, block)
    }

    override fun getStore(): TaskScheduler = ownerRef

    override fun getState(): ResultState = state

    override fun setState(state: ResultState) {
        this.state = state
    }

    fun runOrFail(dispatcher: ResultDispatcher) {
        // When postIfEnabled returns false, the dispatcher gets an SdkStoppedException carrying
        // the checksum key instead of a result.
        if (!SessionGuard.postIfEnabled(this, ArgsRunnable(this, dispatcher, 0))) {
            dispatcher.invoke(Result.failure(CollectionException.SdkStoppedException(checksumKey)))
        }
    }
}
