/*
 * Supplies the string held in ConfigKeys3.constantName whenever it is invoked.
 */
package com.alvotia.internal

internal object ConstantNameProvider : () -> String {
    override fun invoke(): String = ConfigKeys3.constantName.value
}
