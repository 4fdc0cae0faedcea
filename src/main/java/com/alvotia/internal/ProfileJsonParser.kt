package com.alvotia.internal

import org.json.JSONObject

internal object ProfileJsonParser : (JSONObject) -> TelemetrySnapshot {
    override fun invoke(json: JSONObject): TelemetrySnapshot {
        // isNull is true for absent keys and for JSON null, so both give Kotlin null for optional
        // fields.
        val startTime = if (!json.isNull(ProfileKeys.startTimeKey)) json.getLong(ProfileKeys.startTimeKey) else null
        val endTime = if (!json.isNull(ProfileKeys.endTimeKey)) json.getLong(ProfileKeys.endTimeKey) else null
        val elapsedTime = if (!json.isNull(ProfileKeys.elapsedTimeKey)) json.getLong(ProfileKeys.elapsedTimeKey) else null
        val name = if (!json.isNull(ProfileKeys.nameKey)) json.getString(ProfileKeys.nameKey) else null
        // status is required. If it is absent or JSON null, the whole object is rejected with
        // IllegalArgumentException.
        if (json.isNull(ProfileKeys.statusKey)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val status = json.getInt(ProfileKeys.statusKey)
        val detail = if (!json.isNull(ProfileKeys.detailKey)) json.getString(ProfileKeys.detailKey) else null
        var tags: ArrayList<String>? = null
        // Absent tags give null. An empty JSON array gives an empty list, not null.
        if (!json.isNull(ProfileKeys.tagsKey)) {
            tags = ArrayList()
            val jsonArray = json.getJSONArray(ProfileKeys.tagsKey)
            for (index in 0 until jsonArray.length()) {
                tags.add(jsonArray.getString(index))
            }
        }
        return TelemetrySnapshot(startTime, endTime, elapsedTime, name, status, detail, tags)
    }
}
