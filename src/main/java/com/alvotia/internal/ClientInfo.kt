package com.alvotia.internal

data class ClientInfo @JvmOverloads constructor(
    val appId: String?,
    val debug: Boolean?,
    val token: String?,
    val region: String,
    val locale: String?,
    val carrier: String?,
    val packageName: String,
    val apiLevel: Int,
    val osName: String,
    val buildCode: Int = 70202,
    val timestamp: Long,
    val signature: String,
    val buildTime: Long = 1753128052095L
) {
    /**
     * Uses Any.toString, so output is class name and hash, not the field values a data class would
     * print.
     */
    override fun toString(): String = super.toString()
}
