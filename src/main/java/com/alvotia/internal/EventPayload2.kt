/*
 * A plain holder for one event's fields, where every field except enabled may be null.
 */
package com.alvotia.internal

data class EventPayload2(
    val id: String?,
    val name: String?,
    val source: String?,
    val count: Int?,
    val startTime: Long?,
    val type: String?,
    val enabled: Boolean,
    val tags: List<String>?,
    val endTime: Long?
)
