package com.alvotia.internal

internal object EncryptedStringProvider123 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(111, -61, 2, -126, 91, 33, -123, -47, -22, 101, 115, -81, -2, 51, 52, -79, -69, -90, 72, -57, -61, 108, -23, 14, -120, -46, 111, -87, -56, 16, 64, -116)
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
