/*
 * Holds a timestamp, a count and optional labels; toString skips data-class formatting.
 */
package com.alvotia.internal

data class CachedState(val timestamp: Long, val count: Int, val labels: List<String>?) {
  override fun toString(): String = super.toString()
}
