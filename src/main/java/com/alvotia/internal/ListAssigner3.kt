package com.alvotia.internal

/**
 * Assigns a list of strings to the builder's items.
 */
internal class ListAssigner3(private val values: List<String>) :
    (EventEntryBuilder) -> Unit {
    /**
     * Each call replaces the builder's items with this same values list.
     */
    override fun invoke(builder: EventEntryBuilder) {
        builder.items = values
    }
}
