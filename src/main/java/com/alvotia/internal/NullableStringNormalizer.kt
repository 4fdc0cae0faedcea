/*
 * Parses text as an Int; null or non-numeric input such as "12a" yields null.
 */
package com.alvotia.internal

internal val NullableStringNormalizer = { it: String? -> it?.toIntOrNull() }
