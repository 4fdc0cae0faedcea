package com.alvotia.internal

/**
 * The message is fixed; the underlying failure is carried only as cause.
 */
data class InternalException(override val cause: Throwable? = null): Exception("Reason: SDK Internal error") {
    // Keeps the default Throwable representation instead of the generated one.
    override fun toString(): String = super.toString()
}
