/*
 * Holds optional query settings, all null by default. toString gives the plain Any form.
 */
package com.alvotia.internal

data class QueryOptions(
    val items: List<EventRecord2>? = null,
    val limit: Int? = null,
    val offset: Int? = null,
    val enabled: Boolean? = null
) {
    override fun toString(): String = super.toString()
}
