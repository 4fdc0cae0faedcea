/*
 * Holds string-keyed Long values; toString gives Any's identity form, not the map.
 */
package com.alvotia.internal

data class DurationMap(val values: Map<String, Long> = emptyMap()) {
    override fun toString(): String = super.toString()
}
