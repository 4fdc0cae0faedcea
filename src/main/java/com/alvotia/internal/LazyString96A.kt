/*
 * Decrypts a fixed 96-byte blob into a string each time it is invoked, with no caching. The key
 * comes from CipherKeyProvider and is wiped after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString96A : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-15, -121, 3, 96, 109, -69, 1, -65, 126, -26, 111, 65, 78, 69, -95, -112, -13, 27, 59, 39, 21, 89, 43, 86, 99, 24, -28, 117, 105, -104, -50, 48, -83, 10, -40, -11, -58, 61, -94, 18, -22, -92, 101, 99, 43, 80, 66, -76, 82, 37, 124, -7, -97, -78, -35, -9, 70, -67, 124, -31, -49, -29, 48, 49, 5, -122, 55, 65, 44, -123, 126, 16, 30, 106, -45, -53, -46, -86, -86, 108, 24, 122, -14, -22, 17, -52, -38, -98, 86, -61, -38, 53, -40, -34, 4, -17)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 95 form five 16-byte AES blocks. This end index must equal the array size.
        val ct = blob.copyOfRange(16, 96)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        // The plaintext is decoded as UTF-8, then leading and trailing whitespace is removed.
        return String(pt).trim()
    }
}
