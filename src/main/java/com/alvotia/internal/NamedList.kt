package com.alvotia.internal

data class NamedList(
    val label: String,
    val tags: List<String>?
) {
    /**
     * Any.toString is used, so the label and tags never appear.
     */
    override fun toString(): String = super.toString()
}
