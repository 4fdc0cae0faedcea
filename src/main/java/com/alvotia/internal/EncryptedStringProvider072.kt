package com.alvotia.internal

internal object EncryptedStringProvider072 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-68, -14, 120, 114, -89, 125, 127, -49, -24, 49, -126, 28, -35, -92, -83, 24, -29, 37, -111, 65, 77, 15, -59, -33, 57, -99, 21, -59, 121, -32, 66, 59, -127, -29, 83, -84, -8, 78, 14, -90, 57, 53, 104, 123, 87, 61, -107, -52)
        val keyMaterial = KeyMaterialSource.acquire()
        // the first 16 bytes go to the cipher with the key, the rest is the encrypted text
        val iv = payload.copyOfRange(0, 16)
        // The end index 48 equals the payload length, so the encrypted text is 48 - 16 = 32 bytes;
        // a smaller bound would silently drop trailing bytes.
        val cipherText = payload.copyOfRange(16, 48)
        val decrypted = StringCipher(keyMaterial.key, iv, null).decrypt(cipherText)
        keyMaterial.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
