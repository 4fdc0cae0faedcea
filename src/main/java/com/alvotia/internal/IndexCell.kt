package com.alvotia.internal

/**
 * One [start, end] index range of a signal batch.
 */
data class IndexCell(val start: Int, val end: Int)
