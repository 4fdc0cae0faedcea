package com.alvotia.internal

internal class ListResultHandler(private val channel: ListChannel, private val callback: ResultCallback2) : (Result<List<TimedKey>>) -> Unit {
    private fun onResult(payloads: Result<List<TimedKey>>) {
        // Delivery is posted to the channel's context, so the callback runs there, not on the
        // producing thread.
        channel.context.post {
            Companion.deliver(payloads, this.callback, this.channel)
        }
    }

    override fun invoke(p1: Result<List<TimedKey>>) {
        onResult(p1)
    }

    companion object {
        // Takes the result boxed, as DispatchTask2 (the step's task from Java) hands it on.
        @JvmStatic
        fun deliver(boxed: Any?, callback: (Result<Any?>) -> Unit, channel: ListChannel) {
            @Suppress("UNCHECKED_CAST")
            val payloads = boxed as Result<List<TimedKey>>
            val exceptionOrNull = payloads.exceptionOrNull()
            if (exceptionOrNull == null) {
                // A successful result may still hold null; it is passed into NamedItemList as is.
                val list = payloads.getOrNull()
                callback.invoke(Result.success(NamedItemList(channel.name, list)))
            } else {
                callback.invoke(Result.failure(exceptionOrNull))
            }
        }
    }
}
