/*
 * A closed set of two source types, each holding a string value taken from ConfigKeys3.
 */
package com.alvotia.internal

internal sealed class SourceType(
    val value: String,
) {
    object PrimarySourceType : SourceType(ConfigKeys3.primarySourceTypeValue())
    object SecondarySourceType : SourceType(ConfigKeys3.secondarySourceTypeValue())

    object SourceTypeValuesProvider : () -> List<SourceType> {
        override operator fun invoke(): List<SourceType> = listOf(PrimarySourceType, SecondarySourceType)
    }

    companion object {
        /**
         * Built lazily on first access, so the list is only created when it is read.
         */
        val values by lazy(SourceTypeValuesProvider)
    }
}
