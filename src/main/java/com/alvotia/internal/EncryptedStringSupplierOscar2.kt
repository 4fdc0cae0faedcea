/*
 * Decrypts the single ciphertext block at bytes 16 to 31, with bytes 0 to 15 as the iv and a key
 * from CipherKeyProvider. It returns the UTF-8 result without outer whitespace.
 */
package com.alvotia.internal

object EncryptedStringSupplierOscar2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(149.toByte(), 30.toByte(), 95.toByte(), 188.toByte(), 86.toByte(), 248.toByte(), 209.toByte(), 216.toByte(), 192.toByte(), 229.toByte(), 149.toByte(), 39.toByte(), 67.toByte(), 148.toByte(), 160.toByte(), 15.toByte(), 249.toByte(), 110.toByte(), 177.toByte(), 94.toByte(), 248.toByte(), 207.toByte(), 167.toByte(), 107.toByte(), 4.toByte(), 166.toByte(), 160.toByte(), 248.toByte(), 159.toByte(), 124.toByte(), 67.toByte(), 140.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // trim drops whitespace at both ends, and the String is returned as Any?.
        return text.trim()
    }
}
