/*
 * Opens the private SharedPreferences file named by PreferenceStore.prefsName; it throws
 * NullPointerException while AppContext.context is still null.
 */
package com.alvotia.internal

import android.content.Context
import android.content.SharedPreferences

internal object PrefsProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        val ctx = AppContext.context
            ?: throw NullPointerException("Using SDK context before initialization")
        return ctx.getSharedPreferences(
            PreferenceStore.prefsName,
            Context.MODE_PRIVATE
        )
    }
}
