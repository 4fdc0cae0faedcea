package com.alvotia.internal

internal object EncryptedStringProvider223 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-19, -119, 115, 66, 46, -76, -102, -31, -115, -57, 67, 121, -41, 72, -59, -99, -94, -79, 8, -92, -13, 35, 67, 81, -118, 9, 11, -85, -122, -128, -5, -40)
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
