package com.alvotia

/** Options of Alvotia.init; a null value keeps the SDK's default. */
data class AlvotiaOptions @JvmOverloads constructor(
    val appId: String? = null,
    val logEnabled: Boolean? = null,
    val locationEnabled: Boolean? = null,
    val backgroundWakeUpEnabled: Boolean? = null,
    val installedAppsCollectionEnabled: Boolean? = null
)
