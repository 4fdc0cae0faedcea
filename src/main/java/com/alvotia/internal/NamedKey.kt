/*
 * Closed set of six singleton keys, each holding a string taken from ConfigKeys. The companion
 * builds the list of all six lazily, on first access, in the order second, first, third, fifth,
 * fourth, sixth rather than declaration order.
 */
package com.alvotia.internal

internal sealed class NamedKey private constructor(
    val key: String
) {
    object FirstKey : NamedKey(ConfigKeys.firstKey())
    object SecondKey : NamedKey(ConfigKeys.secondKey())
    object ThirdKey : NamedKey(ConfigKeys.thirdKey())
    object FourthKey : NamedKey(ConfigKeys.fourthKey())
    object FifthKey : NamedKey(ConfigKeys.fifthKey())
    object SixthKey : NamedKey(ConfigKeys.sixthKey())

    private object AllKeysSupplier : Function0<List<NamedKey>> {
        override fun invoke(): List<NamedKey> = listOf(SecondKey, FirstKey, ThirdKey, FifthKey, FourthKey, SixthKey)
    }

    companion object {
        private val AllKeysLazy = lazy(
            initializer = AllKeysSupplier
        )
    }
}
