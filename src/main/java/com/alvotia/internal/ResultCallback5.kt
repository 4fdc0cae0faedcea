package com.alvotia.internal

internal class ResultCallback5(
    private val source: LazyNameSource,
    private val callback: (Result<Any>) -> Unit,
) : (Result<List<Any>>) -> Unit {

    /**
     * An Exception failure is turned into a success that carries its causes as text. Any other
     * Throwable, such as an Error, is passed on as a failure.
     */
    override fun invoke(result: Result<List<Any>>) {
        result.exceptionOrNull()?.let { exception ->
            when (exception) {
                is Exception -> {
                    val name = source.getName()
                    var stackTrace: String?
                    try {
                        // Only the causes are listed, not the exception itself. An exception with
                        // no cause yields an empty string, not null.
                        stackTrace = buildString {
                            var cause = exception.cause
                            var depth = 0
                            // The five-cause cap also ends a cyclic cause chain.
                            while (cause != null && depth < 5) {
                                append("${cause.javaClass.name}: ${cause.message}\n")
                                cause = cause.cause
                                depth++
                            }
                        }
                    } catch (_: Throwable) {
                        stackTrace = null
                    }

                    callback(Result.success(NamedValueItem(name, StringListHolder(null, stackTrace))))
                }
                else -> callback(Result.failure(exception))
            }
        } ?: run {
            val data = result.getOrThrow()
            val name = source.getName()
            callback(Result.success(NamedValueItem(name, StringListHolder(data, null))))
        }
    }
}
