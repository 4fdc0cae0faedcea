/*
 * Each result is posted to the session's scheduler, where handleOutcome delivers it only if a
 * pending request still exists and is not done; a result arriving later is dropped.
 */
package com.alvotia.internal

/**
 * Hands a request result over to the session's scheduler and delivers it to the caller while the
 * pending request is still open.
 */
internal class ResultDispatcher(
    private val session: RequestController,
    private val callback: (Result<FieldSetter<LongPair3>>) -> Unit,
) : (Result<LongPair3?>) -> Unit, java.io.Serializable {

    /**
     * Both branches re-read controller.pendingRequest and cancel it before calling deliver, so the
     * request is cancelled before the caller sees the outcome.
     */
    private fun handleOutcome(
        outcome: Result<LongPair3?>,
        controller: RequestController,
        deliver: (Result<FieldSetter<LongPair3>>) -> Unit,
    ) {
        // A failure is passed on as is. The let block returns Unit, which keeps the elvis branch
        // from also running.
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
                    // A null success value is still wrapped with controller.name in a
                    // KeyValueEntry and delivered.
                    if (pending != null && !pending.done.get()) {
                        controller.pendingRequest?.cancel()
                        deliver(
                            Result.success(
                                @Suppress("UNCHECKED_CAST")
                                (KeyValueEntry(
                                    controller.name,
                                    result,
                                ) as FieldSetter<LongPair3>)
                            )
                        )
                    }
                }

    }

    override fun invoke(result: Result<LongPair3?>) {
        session.scheduler.post {
            handleOutcome(
                result,
                session,
                callback,
            )
        }
    }
}
