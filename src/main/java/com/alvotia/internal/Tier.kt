package com.alvotia.internal

/**
 * Ordered tiers, each with a numeric level.
 *
 * @property value Numeric level of the tier.
 */
sealed class Tier(val value: Int) {
  object Top : Tier(2)

  object Middle : Tier(1)

  object Bottom : Tier(0)

  /**
   * 'tiers' lists Bottom, Middle, Top, so each index equals its 'value'.
   */
  companion object {
    /** All tiers, from the lowest to the highest value. */
    val tiers by lazy { listOf(Bottom, Middle, Top) }
  }
}
