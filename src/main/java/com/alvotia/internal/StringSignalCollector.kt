/*
 * Reads a string from source and reports it as a LazyResult whose writer sets that string on a
 * field. Any exception reaches the callback as a failure.
 */
package com.alvotia.internal

internal class StringSignalCollector(private val source: CgroupReader) : Collector<String> {
  override val name: String by lazy { ConfigKeys3.stringServiceName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val result =
      runCatching {
        val value = source.readCgroupPath()
        LazyResult(
          name = name,
          rawValue = source.readCgroupPath(),
          writer = ConfigAction(StringFieldSetter(value))
        )
      }
    callback.invoke(result)
  }
}
