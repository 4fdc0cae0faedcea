package com.alvotia.internal

/**
 * The SDK's state, held by [SessionState]: Stopped until it starts, Pending while it runs with its
 * component graph (the token cache and the timing sink read the graph only then), Failed once its
 * start failed.
 */
sealed class SyncState {
    object Stopped : SyncState()
    object Pending : SyncState()
    object Failed : SyncState()
}
