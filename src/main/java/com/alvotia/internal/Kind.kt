package com.alvotia.internal

/**
 * Fixed set of kinds, each identified by its [code].
 */
sealed class Kind(val code: Int) {

    object Variant6 : Kind(6)

    object Variant4 : Kind(4)

    object Variant5 : Kind(5)

    object Variant7 : Kind(7)

    companion object {
        /**
         * The list is in declaration order (6, 4, 5, 7), not sorted by code.
         */
        val values: List<Kind> by lazy { listOf(Variant6, Variant4, Variant5, Variant7) }
    }
}
