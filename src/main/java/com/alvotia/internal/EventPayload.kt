/*
 * Immutable event record; toString calls Any's version, so it prints the class identity form
 * rather than the field values.
 */
package com.alvotia.internal

data class EventPayload(
    val startTime: Long,
    val endTime: Long,
    val sequence: Int,
    val code: Int,
    val duration: Long,
    val tag: String?,
    val label: String?,
    val enabled: Boolean?,
    val details: AppInfoSnapshot?,
    val extra: ProtoData?
) {
    override fun toString(): String = super.toString()
}
