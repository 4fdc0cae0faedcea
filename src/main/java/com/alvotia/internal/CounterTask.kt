/*
 * Reports the wall time recorded at init as a named LazyResult, paired with a LongFieldSetter for
 * it; errors reach the callback as a failed Result.
 */
package com.alvotia.internal

class CounterTask : Collector<Long> {
  override val name by lazy { ConfigKeys3.counterTaskName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val res =
        runCatching {
            val wallTime = BootTimestamps.wallTimeAtInit.get()
            LazyResult(name, wallTime, ValueWrapper(LongFieldSetter(wallTime)))
          }

    callback.invoke(res)
  }
}
