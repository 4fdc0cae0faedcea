/*
 * Data class of optional tag fields whose toString uses Any's default instead of listing fields.
 */
package com.alvotia.internal

internal data class TagsRecord(
    val triggerHash: List<String>?,
    val bottomSheetTitle: String?,
    val bottomSheetSubtitle: String?,
    val retryLimit: Int?,
) {
    override fun toString(): String = super.toString()
}
