/*
 * Recovers one text value from the embedded byte table. The first 16 bytes go in as the iv and the
 * next 80 as the payload, and both are passed with a key from CipherKeyProvider to AesDecryptor.
 * The plaintext is decoded as UTF-8 and trimmed. Nothing is cached, so every invoke repeats the
 * whole sequence.
 */
package com.alvotia.internal

object EncryptedStringSupplierAlpha2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(142.toByte(), 47.toByte(), 155.toByte(), 185.toByte(), 93.toByte(), 229.toByte(), 196.toByte(), 38.toByte(), 234.toByte(), 79.toByte(), 175.toByte(), 168.toByte(), 99.toByte(), 227.toByte(), 68.toByte(), 170.toByte(), 21.toByte(), 5.toByte(), 117.toByte(), 131.toByte(), 164.toByte(), 91.toByte(), 92.toByte(), 150.toByte(), 194.toByte(), 105.toByte(), 109.toByte(), 18.toByte(), 74.toByte(), 191.toByte(), 43.toByte(), 164.toByte(), 226.toByte(), 154.toByte(), 158.toByte(), 209.toByte(), 111.toByte(), 164.toByte(), 53.toByte(), 131.toByte(), 68.toByte(), 7.toByte(), 46.toByte(), 133.toByte(), 144.toByte(), 130.toByte(), 109.toByte(), 235.toByte(), 145.toByte(), 24.toByte(), 218.toByte(), 180.toByte(), 76.toByte(), 194.toByte(), 75.toByte(), 141.toByte(), 242.toByte(), 111.toByte(), 51.toByte(), 88.toByte(), 212.toByte(), 173.toByte(), 72.toByte(), 113.toByte(), 104.toByte(), 47.toByte(), 252.toByte(), 32.toByte(), 136.toByte(), 28.toByte(), 142.toByte(), 173.toByte(), 92.toByte(), 231.toByte(), 231.toByte(), 164.toByte(), 188.toByte(), 105.toByte(), 220.toByte(), 14.toByte(), 126.toByte(), 153.toByte(), 123.toByte(), 201.toByte(), 40.toByte(), 211.toByte(), 11.toByte(), 102.toByte(), 172.toByte(), 28.toByte(), 138.toByte(), 82.toByte(), 39.toByte(), 93.toByte(), 210.toByte(), 22.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // copyOfRange excludes its end index, so this takes bytes 16 through 95, which is five
        // 16-byte blocks. A table shorter than 96 bytes would make it throw.
        val payload = values.copyOfRange(16, 96)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Wiping comes after decrypt because the decryptor is built on key.bytes and must finish
        // with them first.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // The String is returned as Any? so that it matches Function0<Any?>.
        return text.trim()
    }
}
