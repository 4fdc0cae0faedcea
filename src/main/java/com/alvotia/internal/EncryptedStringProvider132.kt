/*
 * Yields a trimmed String per call by decrypting one ciphertext block stored after a 16-byte IV in
 * a 32-byte table.
 */
package com.alvotia.internal

object EncryptedStringProvider132 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(33, 56, 4, -95, -106, -112, -2, 125, -22, 66, 73, 23, -105, 120, 87, 48, -119, -1, 93, -126, 42, -74, 63, -19, -80, 3, 1, 94, -47, 52, 11, 59)

        // A key is requested on every invoke, since each one is passed to wipe at the end of the
        // call.
        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
