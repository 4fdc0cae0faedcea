/*
 * A callback that does nothing, for places that need an action.
 */
package com.alvotia.internal

private object NoOpAction : () -> Unit {
  override fun invoke() {}
}
