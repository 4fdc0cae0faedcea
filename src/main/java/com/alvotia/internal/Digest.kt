package com.alvotia.internal

import java.security.MessageDigest

/**
 * SHA-256 over the bytes given to update (32-byte result, 64-byte blocks, as Hmac expects).
 */
class Digest {
    private val md: MessageDigest = MessageDigest.getInstance("SHA-256")

    fun update(data: ByteArray) = md.update(data)

    fun update(data: ByteArray, length: Int) = md.update(data, 0, length)

    fun digest(): ByteArray = md.digest()

    fun reset() = md.reset()
}
