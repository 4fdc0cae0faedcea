/*
 * Defines three fixed categories whose names come from ConfigKeys3, and exposes them as a list
 * that is built once, on the first read of options.
 */
package com.alvotia.internal

sealed class Category(val name: String) {
	object Primary : Category(ConfigKeys3.primaryName)
	object Secondary : Category(ConfigKeys3.secondaryName)
	object Tertiary : Category(ConfigKeys3.tertiaryName)

	companion object {
		val options by lazy(CategoryList)
	}

	private object CategoryList : () -> List<Category> {
		override fun invoke(): List<Category> {
			return listOf(Primary, Secondary, Tertiary)
		}
	}
}
