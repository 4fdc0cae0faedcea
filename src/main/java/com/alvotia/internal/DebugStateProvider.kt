package com.alvotia.internal

import android.os.Debug

class DebugStateProvider(
  private val deviceInfo: DebuggableChecker
) : ConfigHolder2<BooleanPair> {
  override val name: String by lazy { ConfigKeys3.debugStateKey.value }

  override fun fetch(runner: ScopedQueryRunner, callback: ResultCallback2<Result<NamedResult<BooleanPair>>>) {
    // Exceptions from either check reach the callback as a failed Result instead of propagating.
    callback.invoke(runCatching {
      NamedFlagResult(name, BooleanPair(Debug.isDebuggerConnected(), deviceInfo.isDebuggable()))
    })
  }
}
