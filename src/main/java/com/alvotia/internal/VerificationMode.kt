/*
 * Maps codes 0, 1 and 2 to the disabled, enabled and enhanced modes. fromValue throws
 * IllegalArgumentException for any other code, including -1, so it never returns Unknown.
 */
package com.alvotia.internal

internal sealed class VerificationMode(val value: Int) {
    object DisabledMode : VerificationMode(0)
    object EnabledMode : VerificationMode(1)
    object EnhancedMode : VerificationMode(2)

    /** A mode none of the others is: its code is one no other constant has (PhoneStateHistory). */
    object Unknown : VerificationMode(-1)

    companion object {
        /**
         * Matches DisabledMode's code.
         */
        const val DEFAULT_VALUE = 0
        /**
         * Lists the three known modes and leaves out Unknown.
         */
        val values by lazy {
            listOf(
                DisabledMode,
                EnabledMode,
                EnhancedMode
            )
        }
    }

    object VerificationModeParser {
        fun fromValue(value: Int): VerificationMode {
            return when (value) {
                0 -> DisabledMode
                1 -> EnabledMode
                2 -> EnhancedMode
                else -> throw IllegalArgumentException("Invalid value: $value")
            }
        }
    }
}
