package com.alvotia.internal

/**
 * Hands a request result over to the session's scheduler and delivers it to the caller while the
 * pending request is still open.
 */
internal class ResultDispatcher(
    private val session: RequestController,
    private val callback: (Result<CollectedValue<ServerReply>>) -> Unit,
) : (Result<ServerReply>) -> Unit {

    /**
     * Delivers only while a pending request exists and is not done, and cancels it just before
     * delivering. An outcome that arrives after that finds no open request and is dropped.
     */
    private fun handleOutcome(
        outcome: Result<ServerReply>,
        controller: RequestController,
        deliver: (Result<CollectedValue<ServerReply>>) -> Unit,
    ) {
        // The elvis branch runs only on success, because the failure branch's let returns Unit,
        // which is non-null.
        outcome
            .exceptionOrNull()
            ?.let {
                val pending = controller.pendingRequest
                if (pending != null && !pending.done.get()) {
                    controller.pendingRequest?.cancel()
                    deliver(Result.failure(it))
                }
            }

            ?: outcome.getOrThrow()
                .let { result ->
                    val pending = controller.pendingRequest
                    if (pending != null && !pending.done.get()) {
                        controller.pendingRequest?.cancel()
                        deliver(
                            Result.success(
                                KeyValueEntry(
                                    controller.currentKey(),
                                    result,
                                )
                            )
                        )
                    }
                }

    }

    /**
     * Handling runs on session.scheduler, not on the thread that produced the result.
     */
    override fun invoke(result: Result<ServerReply>) {
        session.scheduler.post {
            handleOutcome(
                result,
                session,
                callback,
            )
        }
    }
}
