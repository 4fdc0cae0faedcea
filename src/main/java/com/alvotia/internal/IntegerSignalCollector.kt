package com.alvotia.internal

internal class IntegerSignalCollector(private val source: CgroupReader) : Collector<Int?> {
  override val name: String by lazy { ConfigKeys3.integerServiceName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val result =
      runCatching {
        // getImportance is called twice: this value feeds the getter and the second call fills
        // timeout.
        val value = CgroupReader.getImportance()
        LazyResult(
          name = name,
          rawValue = CgroupReader.getImportance(),
          writer = ConfigAction(IntegerFieldSetter(value))
        )
      }
    callback.invoke(result)
  }
}
