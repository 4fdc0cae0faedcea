/*
 * Splits comma-separated text into a list without empty or literal "null" pieces; empty input
 * returns null.
 */
package com.alvotia.internal

internal object CommaListParser {
    fun parseList(value: String): ArrayList<String>? {
        if (value.length == 0) return null
        val split = value
            .split(",")
            .filter { it.isNotEmpty() }
            .filter { it != "null" }
        return ArrayList(split)
    }
}
