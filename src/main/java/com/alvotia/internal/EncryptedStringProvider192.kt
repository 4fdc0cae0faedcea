/*
 * Each invoke decrypts the fixed 32-byte table below and returns the trimmed text. No result is
 * kept between calls.
 */
package com.alvotia.internal

object EncryptedStringProvider192 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(41, 90, -117, 77, 113, 82, -65, 25, -48, 60, -6, 5, -123, 2, 58, 24, 61, -2, 69, 19, -1, -81, -51, -90, -67, 75, 75, 120, 27, -94, 92, -50)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        // Only key.bytes reaches AesDecryptor. The key object itself stays here so it can be
        // passed to wipe.
        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
