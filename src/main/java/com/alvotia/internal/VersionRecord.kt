package com.alvotia.internal

/**
 * Value holder; tag, digest and extra may be null.
 */
internal data class VersionRecord(
    val major: Int,
    val minor: Int,
    val tag: String?,
    val digest: String?,
    val extra: Int?
)
