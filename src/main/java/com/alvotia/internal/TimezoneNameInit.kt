/*
 * Returns the value of ConfigKeys3.timezoneName; TimestampProvider uses it as its lazy name
 * initializer.
 */
package com.alvotia.internal

internal object TimezoneNameInit : () -> String {
        override fun invoke(): String = ConfigKeys3.timezoneName.value
    }
