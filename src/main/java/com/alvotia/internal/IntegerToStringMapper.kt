/*
 * Converts a nullable Int to text; null yields the string "null".
 */
package com.alvotia.internal

internal val IntegerToStringMapper = { it: Int? -> it.toString() }
