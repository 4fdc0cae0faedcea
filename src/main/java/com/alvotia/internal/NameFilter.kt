package com.alvotia.internal

/**
 * A list of [entries] together with a callback that takes an entry key.
 */
data class NameFilter(
    val entries: List<CacheKey>,
    val onMiss: (String) -> Unit,
) : BaseMarker {
    /** Returns true if any entry in [entries] has a key equal to [name]. */
    fun containsName(name: String): Boolean =
        entries.any { it.key == name }

    /**
     * Any.toString is used, so the entries and the callback don't appear in the string form.
     */
    override fun toString(): String = super.toString()
}
