/*
 * Four fixed states; isActive is true for every state but Disabled, and state lists all four in
 * declaration order.
 */
package com.alvotia.internal

sealed class ResultState {
  object Limited : ResultState()
  object Normal2 : ResultState()
  object Restricted : ResultState()
  object Disabled : ResultState()

  fun isActive() = this !is Disabled

  companion object {
    val state by lazy { listOf(Limited, Normal2, Restricted, Disabled) }
  }
}
