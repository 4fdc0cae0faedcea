package com.alvotia.internal

/**
 * A lower value means a higher priority: High 0, Medium 1, Low 2. DEFAULT (0) equals
 * HighPriority's value.
 */
sealed class Priority(val value: kotlin.Int) {
    internal companion object {
        const val DEFAULT: kotlin.Int = 0
        object PriorityValuesSupplier : () -> List<Priority> { override fun invoke(): List<Priority> = listOf(HighPriority, MediumPriority, LowPriority) }
        /**
         * Built on first use and ordered from highest to lowest priority.
         */
        private val values by lazy(PriorityValuesSupplier)
    }

    internal object HighPriority : com.alvotia.internal.Priority(value = 0)
    internal object MediumPriority : com.alvotia.internal.Priority(value = 1)
    internal object LowPriority : com.alvotia.internal.Priority(value = 2)
}
