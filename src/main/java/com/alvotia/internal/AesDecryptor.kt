package com.alvotia.internal

/**
 * The cipher of the SDK's hidden strings. It is not rebuilt: its key sources hold no key, and
 * decrypt refuses, so no hidden string is ever decoded.
 */
class AesDecryptor(key: ByteArray, iv: ByteArray, mac: ByteArray?) {
    /** Bytes of the truncated HMAC that follow the ciphertext. */
    @JvmField val macLength: Int = 16

    fun decrypt(data: ByteArray): ByteArray = throw IllegalStateException("Hidden strings are not decoded")

    /** Like decrypt: the cipher is not rebuilt, so nothing is encrypted either. */
    fun encrypt(data: ByteArray): ByteArray = throw IllegalStateException("The SDK's cipher is not rebuilt")
}

typealias StringCipher = AesDecryptor
typealias Decryptor = AesDecryptor
typealias PayloadCipher = AesDecryptor
typealias BlockCipher = AesDecryptor
