/*
 * Provides PairHolder data. source fetches it, serializer round-trips it through a JSONObject with
 * one optional entry per half, and createCollector returns sink. The source is always reported as
 * enabled.
 */
package com.alvotia.internal

import org.json.JSONObject

/** Data source for [PairHolder] values backed by [source]. */
internal class ResultProvider(private val source: CachedResultProvider) : DataSource<PairHolder> {
  private val serializer = JsonSerializer<PairHolder>(
    { holder: PairHolder ->
      val json = JSONObject()
      val first = holder.first
      // A null half writes no key, and the reader below turns that back into null.
      if (first != null) {
        json.put(ObfuscatedStrings.firstString, DeviceInfoCodec.toJson(first))
      }
      val second = holder.second
      if (second != null) {
        json.put(ObfuscatedStrings.secondString, DeviceInfoJson.toJson(second))
      }
      json
    },
    { json: JSONObject ->
      val first =
        if (!json.isNull(ObfuscatedStrings.firstString)) {
          // isNull is also true for a missing key, so an absent half reads back as null.
          DeviceInfoCodec.fromJson(json.getJSONObject(ObfuscatedStrings.firstString))
        } else {
          null
        }
      val second =
        if (!json.isNull(ObfuscatedStrings.secondString)) {
          DeviceInfoJson.fromJson(json.getJSONObject(ObfuscatedStrings.secondString))
        } else {
          null
        }
      PairHolder(first, second)
    },
  )
  private val sink = Channel2<PairHolder>()

  override val store get() = serializer
  override val fetcher get() = source
  override fun createCollector() = sink

  override val isEnabled: Boolean get() = true
}
