package com.alvotia.internal

/**
 * The Serializer of a collected Long: the number is stored as its decimal text; text that is no
 * number reads back as null.
 */
class LongSink : Serializer<Long> {
    override fun serialize(value: Long): String? = value.toString()

    override fun deserialize(value: String): Long? = value.toLongOrNull()
}
