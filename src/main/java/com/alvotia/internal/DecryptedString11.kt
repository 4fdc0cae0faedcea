/*
 * As a Function0, the object can be passed wherever a () -> String is expected, and each
 * invocation decrypts the fixed 32-byte array anew with nothing cached.
 */
package com.alvotia.internal

object DecryptedString11 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(47, 41, -47, 121, -14, -21, -107, 6, -95, -98, 113, 65, -109, 116, -26, -14, -111, -44, 70, -15, 59, -51, -42, -128, -47, -64, 58, -18, -37, -13, -125, 116)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // The key is wiped only after decrypt has returned its result.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
