/*
 * Handles an ErrorData by posting a DispatchTask2 to the controller's configStore instead of
 * acting at once. applyUpdate marks the controller as not started and passes
 * ScanController.WIFI_KEY to the optional listener.
 */
package com.alvotia.internal

internal class StateChangeHandler(
    private val target: ScanController,
    private val callback: ((String) -> Unit)?,
) : (ErrorData) -> Unit {

    override fun invoke(error: ErrorData) {
        dispatch(error)
    }

    fun dispatch(error: ErrorData) {
        val session = target
        val listener = callback
        session.configStore.post(DispatchTask2(session, error, listener))
    }

    companion object {

        @JvmStatic
        fun applyUpdate(
            session: ScanController,
            error: ErrorData,
            listener: ((String) -> Unit)?,
        ) {
            session.started = false
            listener?.invoke(ScanController.WIFI_KEY)
        }
    }
}
