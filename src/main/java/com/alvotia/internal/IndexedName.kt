package com.alvotia.internal

data class IndexedName(val index: Int, val name: String) {
    // The name is hashed first, then the index.
    override fun hashCode(): Int = name.hashCode() * 31 + index.hashCode()
}
