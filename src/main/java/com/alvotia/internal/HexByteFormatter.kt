package com.alvotia.internal

/**
 * Throws unless given a Number; truncates to a byte, so 255 gives "ff" and 256 gives "00".
 */
internal val HexByteFormatter: (Any?) -> String = {
    String.format("%02x", (it as Number).toByte())
}
