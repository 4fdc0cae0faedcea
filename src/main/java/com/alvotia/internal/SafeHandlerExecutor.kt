/*
 * Runs JsonAction tasks on an Android Handler chosen by the ServerTarget, wrapping each task in a
 * TaskRunner. runGuardedTask runs an action, and if logErrors is set, passes any thrown Throwable
 * to this executor's ExceptionReporter instead of letting it propagate.
 */
package com.alvotia.internal

import android.os.Handler
import android.os.Looper

class SafeHandlerExecutor @JvmOverloads constructor(
    target: ServerTarget,
    private val logErrors: Boolean = true,
) : TaskScheduler {

    /**
     * The handler is picked once, at construction, from BackgroundThreads, and every post and
     * postDelayed uses it.
     */
    private val _handler: Handler = when (target) {
        ServerTarget.Primary -> BackgroundThreads.nextHandler()
        ServerTarget.Secondary -> BackgroundThreads.newBackgroundHandler()
        ServerTarget.Tertiary -> BackgroundThreads.getPrimaryHandler()
        ServerTarget.Fallback -> BackgroundThreads.getSecondaryHandler()
        ServerTarget.Sandbox -> BackgroundThreads.getMainHandler()
    }
    private val reporter = ExceptionReporter()

    override fun getHandler(): Handler = _handler

    override fun getLooper(): Looper = _handler.looper

    override fun post(action: JsonAction) {
        _handler.post(TaskRunner(action, this, 0))
    }

    override fun postDelayed(delayMs: Long, action: JsonAction) {
        _handler.postDelayed(TaskRunner(action, this, 0), delayMs)
    }

    companion object {
        @JvmStatic
        fun runGuardedTask(action: JsonAction, self: SafeHandlerExecutor) {
            try {
                action.run()
            } catch (t: Throwable) {
                if (self.logErrors) {
                    self.reporter.onError(t)
                }
            }
        }
    }
}
