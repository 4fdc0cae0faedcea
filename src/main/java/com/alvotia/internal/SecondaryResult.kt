package com.alvotia.internal

/**
 * The second part of a ResultPair2; no line reads it.
 */
interface SecondaryResult
