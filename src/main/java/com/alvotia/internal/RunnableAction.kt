/*
 * Wraps a DelayedRunnable as a Kotlin function that runs it synchronously on the calling thread.
 */
package com.alvotia.internal

internal class RunnableAction(
    private val task: DelayedRunnable
) : () -> Unit {
    override fun invoke() {
        task.run()
    }
}
