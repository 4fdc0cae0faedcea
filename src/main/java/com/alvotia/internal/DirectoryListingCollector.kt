package com.alvotia.internal

import java.io.File

/**
 * Collects the entries of the app directory.
 *
 * If the directory doesn't exist or can't be listed the list is empty; if reading it
 * fails the list is null.
 */
internal class DirectoryListingCollector(private val source: AppDirectoryReader) : Collector<List<String>> {

    override val name: String by lazy { ConfigKeys3.directoryListingName() }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            // This catch turns any read failure into a null list, kept distinct from an empty one.
            val files: List<String>? = try {
                val appDir = File(ConfigKeys3.appDirectoryPath.value)
                val dir = appDir.takeIf { it.isDirectory }
                // A missing path, a non-directory or a null from listFiles all give an empty list.
                dir?.listFiles()?.asSequence()?.map(CacheNameResolver.instance)?.toList() ?: emptyList()
            } catch (e: Throwable) {
                null
            }
            // PathListSetter receives the same list, null included.
            LazyResult(name, files, ConfigBuilderConsumer(PathListSetter(files)))
        }
        callback(result)
    }
}
