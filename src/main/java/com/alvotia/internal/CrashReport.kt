package com.alvotia.internal

/**
 * Crash report model.
 */
internal data class CrashReport(
    val name: String? = null,
    val code: Int? = null,
    val message: String? = null,
    val stack: String? = null,
    val path: String? = null,
    val host: String? = null,
    val device: String? = null,
    val os: String? = null,
    val osVersion: String? = null,
    val arch: String? = null,
    val model: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val board: String? = null,
    val hardware: String? = null,
    val fingerprint: String? = null,
    val locale: String? = null,
    val timezone: String? = null,
    val appVersion: String? = null,
    val buildTime: String? = null,
) {
    /**
     * Replaces the generated data-class toString with the one from Any, so logging a report prints
     * only its class name and hash code, not the fields.
     */
    override fun toString(): String = super.toString()
}
