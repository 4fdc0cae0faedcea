/*
 * Collect reads the token and hands the callback a ValueEntry. On an Exception, buildErrorResult
 * instead makes a ValueEntry whose value lists the causes, while Errors and other non-Exception
 * throwables reach the callback as failures.
 */
package com.alvotia.internal

/**
 * Collector reporting the attestation token; when reading it throws an [Exception], the causes of
 * that exception are reported in place of the token.
 */
internal class ErrorAwareLoader(
    private val source: KeyAttestationProvider,
) : Collector<StringPair> {

    override val name by lazy(LoaderNameSupplier)

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // The outer runCatching discards anything thrown from the catch block, including a throw
        // from the callback.
        runCatching {
            try {
                val token = source.attestationToken
                callback(
                    Result.success(
                        ValueEntry(name, StringPair(key = token))
                    )
                )
            } catch (error: Throwable) {
                if (error is Exception) {
                    callback(
                        Result.success(
                            buildErrorResult(error)
                        )
                    )
                } else {
                    callback(Result.failure(error))
                }
            }
        }
    }

    /**
     * Starts at err.cause, so err's own message is left out. Up to five causes are written one per
     * line as "class: message", and a null message is written as "null". For A caused by B caused
     * by C, the value is "B: …\nC: …\n"; with no cause it is empty.
     */
    private fun buildErrorResult(err: Throwable) =
        ValueEntry(
            name,
            StringPair(
                value = runCatching {
                    buildString {
                        val errorDepth = 5
                        var cause = err.cause
                        var depth = 0
                        while (cause != null && depth < errorDepth) {
                            append(cause.javaClass.name)
                            append(": ")
                            append(cause.message)
                            append("\n")
                            cause = cause.cause
                            depth++
                        }
                    }
                }.getOrNull()
            )
        )
}
