/*
 * Holds timing values, counters and optional labels for one session, along with optional
 * DeviceInfoRecord and AppInfoSnapshot parts.
 */
package com.alvotia.internal

data class SessionRecord2(
	val startTime: Long,
	val endTime: Long,
	val sequence: Int,
	val retryCount: Int,
	val durationMillis: Long, val label: String?, val sessionId: String?,
	val enabled: Boolean?, val userAgent: String?,
	val network: DeviceInfoRecord?, val error: AppInfoSnapshot?
) {
	/**
	 * super.toString() resolves to Any.toString, so printing shows the class name and hash code
	 * rather than the fields.
	 */
	override fun toString(): String = super.toString()
}
