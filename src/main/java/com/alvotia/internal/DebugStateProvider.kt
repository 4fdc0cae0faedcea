/*
 * Reports debugger attachment and the checker's debuggable flag as one named pair through the
 * callback.
 */
package com.alvotia.internal

import android.os.Debug

class DebugStateProvider(
  private val deviceInfo: DebuggableChecker
) : Collector<BooleanPair> {
  override val name: String by lazy { ConfigKeys3.debugStateKey.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    // Any exception becomes a failed Result instead of escaping.
    callback.invoke(runCatching {
      NamedFlagResult(name, BooleanPair(Debug.isDebuggerConnected(), deviceInfo.isDebuggable()))
    })
  }
}
