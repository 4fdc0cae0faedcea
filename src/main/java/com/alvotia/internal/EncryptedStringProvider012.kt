package com.alvotia.internal

internal object EncryptedStringProvider012 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-94, -54, 1, -42, 3, 103, 100, 111, 6, 53, -86, -58, 51, -57, 46, 94, -42, -92, 36, 102, 30, -45, 95, 119, 127, -120, 29, 51, 64, -74, -120, 23)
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
