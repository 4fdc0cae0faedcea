package com.alvotia.internal

/**
 * Boxes a value, or a failure made by ResultKt.createFailure, into the Result that the SDK's
 * Kotlin result callbacks take: Java callers cannot name Result's own boxing.
 */
object ResultBoxing {
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
