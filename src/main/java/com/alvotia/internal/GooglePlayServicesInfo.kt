/*
 * Data holder for one nullable Int version field, compared by value.
 */
package com.alvotia.internal

internal data class GooglePlayServicesInfo(
    val googlePlayServicesVersion: Int?
)
