package com.alvotia.internal

import android.util.Base64

/**
 * Base64 text of strings (UTF-8, no line breaks) and back.
 */
object Base64Codec {
    @JvmStatic
    fun encode(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    @JvmStatic
    fun decode(value: ByteArray): String = String(Base64.decode(value, Base64.NO_WRAP), Charsets.UTF_8)
}
