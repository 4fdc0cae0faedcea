package com.alvotia.internal

internal object EncryptedStringProvider032 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-121, 87, 79, -88, -77, 48, -53, 11, -103, -44, -15, -49, -108, -104, -9, -74, -3, -45, 33, 28, -59, 50, -16, 81, 58, -14, 111, 20, -113, 115, 32, 90)
        val keyMaterial = KeyMaterialSource.acquire()
        // the first 16 bytes go to the cipher with the key, the rest is the encrypted text
        val iv = payload.copyOfRange(0, 16)
        // The end index 32 equals the payload length, leaving 32 - 16 = 16 bytes of encrypted
        // text; a resized payload needs this bound changed.
        val cipherText = payload.copyOfRange(16, 32)
        val decrypted = StringCipher(keyMaterial.key, iv, null).decrypt(cipherText)
        keyMaterial.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
