package com.alvotia.internal

import android.content.Context

/**
 * Hands the SDK's parts the Android context they need (a geocoder, the files directory).
 */
interface ContextHolder {
    val context: Context
}
