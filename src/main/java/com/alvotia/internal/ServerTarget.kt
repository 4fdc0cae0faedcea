package com.alvotia.internal

/**
 * The thread a SafeHandlerExecutor posts to (see SafeHandlerExecutor for the handler of each).
 */
sealed class ServerTarget {
    object Primary : ServerTarget()
    object Secondary : ServerTarget()
    object Tertiary : ServerTarget()
    object Fallback : ServerTarget()
    object Sandbox : ServerTarget()
}
