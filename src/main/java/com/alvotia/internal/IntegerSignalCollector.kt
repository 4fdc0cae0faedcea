package com.alvotia.internal

internal class IntegerSignalCollector(private val source: CgroupReader) : Collector<Int?> {
  override val name: String by lazy { ConfigKeys3.integerServiceName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val result =
      runCatching {
        // getImportance is called once: this value feeds both the getter and the raw value.
        val value = CgroupReader.getImportance()
        LazyResult(
          name = name,
          rawValue = value,
          writer = ConfigAction(IntegerFieldSetter(value))
        )
      }
    callback.invoke(result)
  }
}
