/*
 * Function object that writes its captured string into a ConfigBuilder's stringValue.
 */
package com.alvotia.internal

internal class StringFieldSetter4(private val value: String) : (ConfigBuilder) -> Unit {
	override fun invoke(builder: ConfigBuilder) {
		builder.stringValue = value
	}
}
