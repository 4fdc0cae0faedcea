/*
 * Pairs an optional key list with an optional string-to-string map, both null by default.
 */
package com.alvotia.internal

internal data class ConfigBundle(
    val keys: List<String>? = null,
    val values: Map<String, String>? = null
)
