package com.alvotia.internal

/**
 * Lower-case hex text of bytes and back. The first argument is the caller's call-site flag and
 * does not change the result.
 */
object HexEncoder {
    @JvmStatic
    fun encode(flags: Int, bytes: ByteArray): String {
        val out = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            out.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            out.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return out.toString()
    }

    @JvmStatic
    fun decode(flags: Int, hex: ByteArray): ByteArray {
        val text = String(hex, Charsets.US_ASCII).trim()
        return ByteArray(text.length / 2) { i ->
            ((Character.digit(text[2 * i], 16) shl 4) or Character.digit(text[2 * i + 1], 16)).toByte()
        }
    }
}
