/*
 * Value holder whose fields are all nullable and compared by value.
 */
package com.alvotia.internal

data class ProtoData(
    @JvmField val startTime: Long?,
    @JvmField val name: String?,
    @JvmField val endTime: Long?,
    @JvmField val tags: List<String>?,
    @JvmField val duration: Long?,
    @JvmField val status: ProtoStatus?
) {
    /**
     * The no-argument form sets startTime and duration to 0 and leaves everything else null.
     */
    constructor() : this(0L, null, null, null, 0L, null)

    override fun toString(): String = super.toString()
}
