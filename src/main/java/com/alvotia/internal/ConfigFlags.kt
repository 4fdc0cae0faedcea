/*
 * Immutable bundle of ten optional boolean settings and one optional count, each defaulting to
 * null when left unset.
 */
package com.alvotia.internal

data class ConfigFlags internal constructor(
    internal val flagFirst: Boolean? = null,
    internal val flagSecond: Boolean? = null,
    internal val flagThird: Boolean? = null,
    internal val flagFourth: Boolean? = null,
    internal val flagFifth: Boolean? = null,
    internal val flagSixth: Boolean? = null,
    internal val flagSeventh: Boolean? = null,
    internal val flagEighth: Boolean? = null,
    internal val flagNinth: Boolean? = null,
    internal val countValue: Int? = null,
    internal val flagTenth: Boolean? = null
) {
    /**
     * Replaces the generated field listing with the default class-name-and-hash text, so values
     * are not printed.
     */
    override fun toString(): String = super.toString()
}
