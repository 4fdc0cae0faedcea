package com.alvotia.internal

internal object EncryptedStringProvider062 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-75, -16, -77, -119, -5, -81, -11, 1, 1, 59, 70, -108, 11, 71, 85, -119, -11, -15, 51, 4, 71, 122, -67, -73, -22, -48, 119, 68, -31, 95, 109, 26)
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
