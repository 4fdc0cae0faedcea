/*
 * Serializes nullable booleans to strings and back, with null passing through unchanged both ways.
 */
package com.alvotia.internal

/**
 * Converts between booleans and their string representation.
 */
internal class BooleanStringConverter : Serializer<Boolean?> {
  val toStringConverter: (Boolean?) -> String? = { it?.toString() }

  /**
   * Any text other than "true", in any letter case, becomes false.
   */
  val fromStringConverter: (String?) -> Boolean? = { it?.toBoolean() }

  override fun serialize(value: Boolean?): String? = toStringConverter(value)

  override fun deserialize(value: String): Boolean? = fromStringConverter(value)
}
