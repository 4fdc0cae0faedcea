package com.alvotia.internal

/**
 * A start and an end time, each possibly unknown.
 */
data class LongPair3(val start: Long?, val end: Long?)
