/*
 * Holds one event's metadata. buildCode and schemaVersion fall back to fixed numbers when they are
 * not passed.
 */
package com.alvotia.internal

data class EventRecord3(
    val createdAt: Long,
    val deviceId: String?,
    val appId: String?,
    val sdkVersion: String,
    val platform: String?,
    val locale: String?,
    val timezone: String,
    val model: String,
    val osVersion: String,
    val sessionTime: Long,
    val token: String,
    val buildCode: Int = 70202,
    val schemaVersion: Long = 1753128052095L
) {
    /**
     * Returns Any's class-name-and-hash form instead of the generated field listing.
     */
    override fun toString(): String = super.toString()
}
