/*
 * A JSON payload with start and end times. toString prints Any's default instead of the data-class
 * form.
 */
package com.alvotia.internal

import org.json.JSONObject

data class TimedJson(val json: JSONObject, val startTime: Long, val endTime: Long) {
  override fun toString(): String = super.toString()
}
