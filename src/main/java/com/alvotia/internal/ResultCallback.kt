package com.alvotia.internal

internal class ResultCallback(
    private val session: TimedRequest,
    private val callback: (Result<FieldSetter<IntLongPair>>) -> Unit
) : (Result<IntLongPair>) -> Unit {

    override fun invoke(result: Result<IntLongPair>) {
        dispatch(result)
    }

    /**
     * Delivery always runs on the session executor, not on the thread that produced the result.
     */
    private fun dispatch(result: Result<IntLongPair>) {
        session.executor.post {
            deliver(result, session, callback)
        }
    }

    companion object {
        private fun deliver(
            result: Result<IntLongPair>,
            session: TimedRequest,
            callback: (Result<FieldSetter<IntLongPair>>) -> Unit
        ) {
            val throwable = result.exceptionOrNull()
            if (throwable == null) {
                val token = result.getOrThrow()
                // Without a pending task the result is dropped and callback is never called.
                val pendingTask = session.pendingTask ?: return
                // A task that is already done means a result was delivered before. The task is
                // cancelled before calling back, so callback runs at most once per pending task.
                if (!pendingTask.done.get()) {
                    session.pendingTask?.cancel()
                    callback(Result.success(KeyedKxValue(session.name, token)))
                }
            } else {
                val pendingTask = session.pendingTask ?: return
                if (!pendingTask.done.get()) {
                    session.pendingTask?.cancel()
                    callback(Result.failure(throwable))
                }
            }
        }
    }
}
