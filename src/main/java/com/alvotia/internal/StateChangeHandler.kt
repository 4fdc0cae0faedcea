package com.alvotia.internal

internal class StateChangeHandler(
    private val target: SessionHolder,
    private val callback: ((String) -> Unit)?,
) : (ErrorData) -> Unit {

    override fun invoke(error: ErrorData) {
        dispatch(error)
    }

    fun dispatch(error: ErrorData) {
        val session = target
        val listener = callback
        session.dispatch(DispatchTask2(session, error, listener))
    }

    companion object {

        fun applyUpdate(
            session: SessionHolder,
            error: ErrorData,
            listener: ((String) -> Unit)?,
        ) {
            session.started = false
            listener?.invoke(SessionHolder.callbackMessage)
        }
    }
}
