package com.alvotia.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * One of the SDK's older named key-value stores (a SharedPreferences file), which the migration
 * steps read and clear. Callers name its one reader four ways; each takes a key and the value to
 * give when the key is absent.
 */
class KeyValueStore(private val context: Context, private val name: String) {

    fun open(): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun readValue(key: String, defaultValue: Any?): Any? = open().all[key] ?: defaultValue

    fun getString(key: String, defaultValue: String?): String? = readValue(key, defaultValue)?.toString()

    fun read(key: String, defaultValue: String?): String? = getString(key, defaultValue)

    fun clear() {
        open().edit().clear().commit()
    }
}
