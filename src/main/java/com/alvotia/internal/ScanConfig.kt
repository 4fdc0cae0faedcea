/*
 * Optional scan settings, all null by default. toString skips the data-class form and prints Any's
 * default instead.
 */
package com.alvotia.internal

internal data class ScanConfig(
  val names: List<String>? = null,
  val tags: List<String>? = null,
  val hosts: List<String>? = null,
  val paths: List<String>? = null,
  val label: String? = null,
  val major: Int? = null,
  val minor: Int? = null,
) {
  override fun toString(): String = super.toString()
}
