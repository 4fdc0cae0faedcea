package com.alvotia.internal

internal object EncryptedStringProvider103 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(113, 7, 119, 54, -14, -88, 47, -41, -85, 44, 85, 56, -42, 104, -49, 94, 7, -17, -40, 21, -86, -42, -126, -41, 96, -69, -45, -113, -118, 6, -56, -77)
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
