package com.alvotia.internal

/**
 * The Serializer of a collected Int: the number is stored as its decimal text; text that is no
 * number reads back as null.
 */
class SourceTicker : Serializer<Int> {
    override fun serialize(value: Int): String? = value.toString()

    override fun deserialize(value: String): Int? = value.toIntOrNull()
}
