package com.alvotia.internal

/** What runs once the SDK has started (SdkController.start's last step): no line registers any, so nothing runs. */
internal object StartupHooks {
    fun run() {
    }
}
