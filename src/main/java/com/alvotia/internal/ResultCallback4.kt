/*
 * Adapts a callback for a VerificationMode result into one for a FieldSetter<Int?>, delivering on
 * the IntegerChannel's context. invoke only posts the work. deliverResult runs later on that
 * context: a failure passes through unchanged, and a success becomes a LazyResult named after the
 * channel, holding the mode's value and a ConfigAction that writes that value into a
 * ConfigBuilder.
 */
package com.alvotia.internal

internal class ResultCallback4(
    private val stateHolder: IntegerChannel,
    private val continuation: (Result<FieldSetter<Int?>>) -> Unit
) : (Result<VerificationMode?>) -> Unit {

    override fun invoke(result: Result<VerificationMode?>) {
        stateHolder.context.post {
            deliverResult(result, continuation, stateHolder)
        }
    }

    companion object {
        private fun deliverResult(
            result: Result<VerificationMode?>,
            callback: (Result<FieldSetter<Int?>>) -> Unit,
            channel: IntegerChannel
        ) {
            result.exceptionOrNull().also { exception ->
                if (exception == null) {
                    // A successful null mode is still a success: the LazyResult carries null and
                    // the setter later writes null to verificationMode.
                    result.getOrNull().let { mode ->
                        callback.invoke(
                            Result.success(
                                LazyResult(
                                    channel.name,
                                    mode?.value,
                                    ConfigAction(
                                        ResponseFieldSetter(
                                            mode
                                        )
                                    )
                                )
                            )
                        )
                    }
                } else {
                    callback.invoke(Result.failure<FieldSetter<Int?>>(exception))
                }
            }
        }
    }

    class ResponseFieldSetter(private val mode: VerificationMode?) : (ConfigBuilder) -> Unit {
        override fun invoke(builder: ConfigBuilder) {
            builder.verificationMode = mode?.value
        }
    }
}
