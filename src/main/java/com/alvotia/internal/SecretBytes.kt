package com.alvotia.internal

/**
 * Key material that the key sources hand out, wiped by its user after one use.
 */
class SecretBytes(@JvmField val bytes: ByteArray) {
    val key: ByteArray get() = bytes
    @JvmField val material: ByteArray = bytes
    @JvmField val encoded: ByteArray = bytes

    fun wipe() {
        bytes.fill(0)
    }

    fun release() = wipe()
    fun clear() = wipe()
    fun zeroize() = wipe()
}
