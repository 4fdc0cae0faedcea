package com.alvotia.internal

import android.content.Context

/**
 * The application context the SDK runs in, set by Alvotia.init.
 */
object AppContext {
    @JvmStatic
    lateinit var context: Context

    fun requireContext(): Context = context
}
