/*
 * Returns the trimmed decryption of a 48-byte table, which is a 16-byte IV followed by ciphertext.
 * A freshly fetched key is used on each call.
 */
package com.alvotia.internal

object EncryptedStringProvider162 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(34, -36, 12, -87, -124, 32, 104, 62, 7, -39, 3, 92, 16, 47, -103, 33, -29, 115, 27, -126, 87, -96, 11, 92, 69, -77, -18, -37, -112, -2, -40, -63, -114, 42, 26, -27, -78, -62, -104, -58, 13, -125, -47, -113, 18, -106, -85, -49)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // 48 minus 16 leaves 32 bytes, which is two 16-byte blocks.
        val encrypted = cipherData.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
