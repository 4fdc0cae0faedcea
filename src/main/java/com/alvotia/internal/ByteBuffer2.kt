package com.alvotia.internal

/**
 * The Serializer of a collected String: the string is stored and read back as it is.
 */
class ByteBuffer2 : Serializer<String> {
    override fun serialize(value: String): String? = value

    override fun deserialize(value: String): String? = value
}
