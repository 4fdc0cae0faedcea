package com.alvotia.internal

internal object EncryptedStringProvider213 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-20, -11, -96, 108, 121, -98, 126, 16, 53, -80, 80, 100, 98, 114, -77, 108, 45, -59, 109, 81, -95, -74, 25, -57, -37, 23, -124, 40, 24, -82, -105, -122)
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
