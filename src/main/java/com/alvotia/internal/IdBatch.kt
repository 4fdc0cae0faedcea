package com.alvotia.internal

/**
 * The list defaults to null, which is distinct from an empty list.
 */
internal data class IdBatch(val ids: List<Long>? = null)
