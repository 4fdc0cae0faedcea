package com.alvotia.internal

/** The line the SDK logs once it has started: its version and the app id. */
internal class StartupMessage(private val sdkVersion: String, private val appId: String) {
    fun text(): String = "SDK $sdkVersion started, app id $appId"
}
