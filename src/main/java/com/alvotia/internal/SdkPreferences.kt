package com.alvotia.internal

import android.content.Context

/** The SDK's preferences at its start: [load] opens the SDK's own preferences ([PreferenceStore]). */
internal object SdkPreferences {
    fun load(context: Context, resolved: ConfigResolver.Resolved) {
        PreferenceStore.prefs()
    }
}
