package com.alvotia.internal

internal object EncryptedStringProvider153 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(69, 113, -103, -120, -59, 70, -100, -82, -95, 71, -68, 58, -22, 93, -116, 92, 59, -7, 82, -105, 71, -18, -78, -77, 45, 50, -58, -66, -108, 102, -33, 112)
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
