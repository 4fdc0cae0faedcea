package com.alvotia.internal

internal object EncryptedStringProvider173 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(123, -56, -111, 58, -107, -108, 35, -101, -109, -23, 80, -5, 102, -88, 110, 100, 95, -44, -71, -69, -70, 86, -45, -41, -117, -93, -95, 31, -7, -59, -75, -120)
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
