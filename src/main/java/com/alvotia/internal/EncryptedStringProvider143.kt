package com.alvotia.internal

internal object EncryptedStringProvider143 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(96, 79, -55, 87, 116, 11, 56, -83, -54, 65, 69, -108, 7, -61, -21, 11, -24, -92, 34, 105, 20, -28, 120, 119, -91, 118, -86, 58, -47, 123, -10, -6, 127, 57, 22, 124, -70, 66, 108, 20, -71, -76, 122, 7, -70, 15, -3, -80, 27, 99, 82, 54, 55, 55, -20, 125, -2, -106, -90, 55, 61, -122, -53, -41)
        val keyMaterial = KeyMaterialSource.acquire()
        // the first 16 bytes go to the cipher with the key, the rest is the encrypted text
        val iv = payload.copyOfRange(0, 16)
        // The end index 64 equals the payload length, leaving 64 - 16 = 48 bytes of encrypted
        // text, the longest here; a smaller bound would silently drop trailing bytes.
        val cipherText = payload.copyOfRange(16, 64)
        val decrypted = StringCipher(keyMaterial.key, iv, null).decrypt(cipherText)
        keyMaterial.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
