/*
 * Sets the builder's fieldNames to the list given at construction.
 */
package com.alvotia.internal

private class ListAssigner2(private val values: List<String>) : (ConfigBuilder) -> Unit {
  override fun invoke(builder: ConfigBuilder) {
    builder.fieldNames = values
  }
}
