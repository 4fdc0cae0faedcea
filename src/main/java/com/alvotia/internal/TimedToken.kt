package com.alvotia.internal

/**
 * timestamp defaults to 0, not null; it is null only when set explicitly.
 */
data class TimedToken(
    val name: String? = null,
    val timestamp: Long? = 0
){
    // Keeps the default Object representation instead of the generated one.
    override fun toString(): String = super.toString()

    class Builder {
        var name: String? = null
        var timestamp: Long? = 0
    }
}
