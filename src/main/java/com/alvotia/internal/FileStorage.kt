/*
 * Reports the path of the app's files directory under a configured name and passes it to the
 * callback wrapped in a Result.
 */
package com.alvotia.internal

internal class FileStorage(private val storage: ContextHolder) : Collector<String> {
    private val path: String by lazy { ConfigKeys3.storageDirName.value }

    override val name: String get() = path

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        val result = try {
            val filesDirPath =
                try {
                    // If reading filesDir throws or yields null, the path becomes null instead of
                    // failing the result.
                    storage.context.filesDir?.absoluteFile?.path
                } catch (e: Throwable) {
                    null
                }

            Result.success(
                LazyResult(
                    ConfigKeys3.storageDirName.value,
                    filesDirPath,
                    ValueWrapper(SafeMutableLazy(filesDirPath))
                )
            )
        } catch (e: Throwable) {
            // Any other exception becomes Result.failure, so the callback is invoked once on
            // either path.
            Result.failure(e)
        }
        callback.invoke(result)
    }
}
