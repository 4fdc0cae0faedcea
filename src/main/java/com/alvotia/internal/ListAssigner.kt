/*
 * Builder step that assigns the given string list to the builder's values.
 */
package com.alvotia.internal

class ListAssigner(
  private val values: ArrayList<String>
) : (ConfigBuilder) -> Unit {
  override fun invoke(builder: ConfigBuilder) {
    builder.values = values
  }
}
