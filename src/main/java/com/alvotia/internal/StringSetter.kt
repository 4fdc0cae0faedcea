/*
 * Function object that writes its fixed string into a builder's stringValue.
 */
package com.alvotia.internal

class StringSetter(private val value: String) : (ConfigBuilder) -> Unit {
  override fun invoke(builder: ConfigBuilder) {
    builder.stringValue = value
  }
}
