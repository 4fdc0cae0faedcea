package com.alvotia.internal

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal open class TimedResult<T> {

    val name = "request token"
    /**
     * Unchecked cast: T is never verified, and every instance shares AlvotiaTokenProvider.
     */
    val result: TokenProvider<T> = AlvotiaTokenProvider as TokenProvider<T>

    companion object {

        private fun createError(message: String?): TaskException.TaskExecutionException {
            val errorMessage =
                message ?: "An unexpected error occurred during the method execution."
            Logger3.log()
            return TaskException.TaskExecutionException(errorMessage)
        }

        private fun TimedResult<*>.toError(message: String?): TaskException.TaskExecutionException {
            return createError(message)
        }

        private fun TimedResult<*>.getName(): String {
            return name
        }
    }

    /**
     * Blocks up to timeoutMillis. It fails at once when DebugFlags is enabled. A TokenException
     * waits for a listener; any other error returns a generic failure.
     */
    open fun await(timeoutMillis: Long): Result<Any?> {
        if (DebugFlags.isEnabled()) {
            Logger3.log()
            return Result.failure(TaskException.MainThreadException())
        }
        val currentValueResult = runCatching { result.fetchToken() }
        val error = currentValueResult.exceptionOrNull()
        return if (error == null) {
            currentValueResult
        } else if (error is TokenProvider.TokenException) {
            // Zero or a negative timeout returns without waiting.
            if (timeoutMillis <= 0) {
                return Result.failure(createError("The ${getName()} is not available yet."))
            }
            val resultHolder = Ref.ObjectRef<Result<Any?>>()
            val countdownLatch = CountDownLatch(1)
            // If the listener fires after the wait ends, resultHolder is still null here and the
            // call reports a timeout.
            this.result.addListener(CountdownSetter(resultHolder, countdownLatch))
            countdownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)
            val awaitedResult = resultHolder.element
            if (awaitedResult != null) {
                if (awaitedResult.isSuccess) {
                    return awaitedResult
                }
                // The listener's own error is dropped for the default message.
                return Result.failure(toError(null))
            }
            return Result.failure(
                toError("Method execution timed out."),
            )
        } else {
            Result.failure(TaskException.TaskExecutionException())
        }
    }

    /**
     * The result is stored before the count down, so await sees it once released.
     */
    private class CountdownSetter(
        private val box: Ref.ObjectRef<Result<Any?>>,
        private val latch: CountDownLatch
    ) : (Result<Any?>) -> Unit {
        override fun invoke(p1: Result<Any?>) {
            box.element = p1
            latch.countDown()
        }
    }

    class TimedResultCallback(
        private val callback: (Result<Any?>) -> Unit,
        private val timed: TimedResult<*>
    ) : (Result<Any?>) -> Unit {

        /**
         * Success and failure are both handed to the Sandbox executor rather than run on the
         * listener's thread.
         */
        override fun invoke(p1: Result<Any?>) {
            val originalErrorOrNull = p1.exceptionOrNull()
            if (originalErrorOrNull == null) {
                SafeHandlerExecutor(ServerTarget.Sandbox).post {
                    deliverValue(callback, p1.getOrNull())
                }
            } else {
                // Only a TokenException keeps its message. Other errors get the default text.
                val detailedError =
                    if (originalErrorOrNull is TokenProvider.TokenException) "The ${
                        timed.getName()
                    } could not be retrieved. ${originalErrorOrNull.message}" else null
                val standardizedError = timed.toError(detailedError)
                SafeHandlerExecutor(ServerTarget.Sandbox).post {
                    deliverError(callback, standardizedError)
                }
            }
        }

        companion object {
            @JvmStatic
            fun deliverValue(
                callback: (Result<Any?>) -> Unit,
                value: Any?
            ) {
                val successfulResult = Result.success(value)
                callback(successfulResult)
            }

            @JvmStatic
            fun deliverError(
                callback: (Result<Any?>) -> Unit,
                error: TaskException.TaskExecutionException
            ) {
                val failureResult = Result.failure<Any>(error)
                callback(failureResult)
            }
        }
    }

    /**
     * Never blocks. A ready token is posted at once; otherwise delivery waits for the provider's
     * listener.
     */
    open fun observe(callback: (Result<Any?>) -> Unit) {
        val currentValueResult = runCatching { result.fetchToken() }
        if (currentValueResult.exceptionOrNull() == null) {
            SafeHandlerExecutor(ServerTarget.Sandbox, true).post {
                callback(currentValueResult)
            }
        } else {
            result.addListener(TimedResultCallback(callback, this))
        }
    }
}
