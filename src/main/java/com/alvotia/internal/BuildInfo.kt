package com.alvotia.internal

/** The SDK's build: its version is the build code that its records carry (70202). */
internal object BuildInfo {
    fun versionName(): String = "70202"
}
