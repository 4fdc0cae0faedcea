package com.alvotia.internal

internal class IntegerSignalCollector(private val source: CgroupReader) : Collector<Int?> {
  override val name: String by lazy { ConfigKeys3.integerServiceName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val result =
      runCatching {
        // getImportance is called twice: this value feeds the getter and the second call fills
        // timeout.
        val value = source.getImportance()
        LazyResult(
          serviceName = name,
          timeout = source.getImportance(),
          getter = ConfigAction(IntegerFieldSetter(value))
        )
      }
    callback.invoke(result)
  }
}
