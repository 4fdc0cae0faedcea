/*
 * Gathers manufacturer, model, OS name and SDK level into a ValueQuad and names it with the
 * collector's configured name.
 */
package com.alvotia.internal

class SdkInfoRequester : Collector<ValueQuad> {
  override val name by lazy { ConfigKeys3.sdkInfoCollectorName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val res =
      runCatching {
        val result =
            ValueQuad(
                DeviceInfo3.manufacturer,
                DeviceInfo3.model,
                DeviceInfo3.osName,
                DeviceInfo3.sdkInt.toString()
            )
        NamedHandleItem(name, result)
      }

    callback.invoke(res)
  }
}
