package com.alvotia.internal

/**
 * The cipher of the SDK's hidden strings. It is not rebuilt: its key sources hold no key, and
 * decrypt refuses, so no hidden string is ever decoded.
 */
class AesDecryptor(key: ByteArray, iv: ByteArray, mac: ByteArray?) {
    fun decrypt(data: ByteArray): ByteArray = throw IllegalStateException("Hidden strings are not decoded")
}

typealias StringCipher = AesDecryptor
typealias Decryptor = AesDecryptor
typealias PayloadCipher = AesDecryptor
typealias BlockCipher = AesDecryptor
