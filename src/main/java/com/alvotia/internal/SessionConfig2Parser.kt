package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal object SessionConfig2Parser : (JSONObject) -> SessionConfig2 {

    /**
     * Keeps element order. The list is presized to the array length.
     */
    private fun JSONArray.readStrings(): ArrayList<String> {
        val out = ArrayList<String>(this.length())
        for (i in 0 until this.length()) out += this.getString(i)
        return out
    }
    override fun invoke(input: JSONObject): SessionConfig2 {
        // Input must be a JSONObject; anything else throws ClassCastException.
        val json = input as JSONObject

        // Every field follows one rule. A missing key or JSON null gives null. Otherwise the value
        // must have the expected type, or the getter throws JSONException.
        val label =
            if (json.isNull(SessionConfig2Keys.label)) null
            else json.getString(SessionConfig2Keys.label)

        val entries =
            if (json.isNull(SessionConfig2Keys.entries)) null
            else json.getJSONArray(SessionConfig2Keys.entries).readStrings()

        val summary =
            if (json.isNull(SessionConfig2Keys.summary)) null
            else json.getString(SessionConfig2Keys.summary)

        // The nested location object applies the same null rule to each of its own fields.
        val location =
            if (json.isNull(SessionConfig2Keys.location)) null
            else json.getJSONObject(SessionConfig2Keys.location).run {
                TagsRecord(
                    triggerHash =
                        if (isNull(TagsRecordKeys.tags)) null
                        else getJSONArray(TagsRecordKeys.tags).readStrings(),
                    bottomSheetTitle =
                        if (isNull(TagsRecordKeys.title)) null
                        else getString(TagsRecordKeys.title),
                    bottomSheetSubtitle =
                        if (isNull(TagsRecordKeys.subtitle)) null
                        else getString(TagsRecordKeys.subtitle),
                    retryLimit =
                        if (isNull(TagsRecordKeys.count)) null
                        else getInt(TagsRecordKeys.count))
            }

        val description =
            if (json.isNull(SessionConfig2Keys.description)) null
            else json.getString(SessionConfig2Keys.description)

        val aliases =
            if (json.isNull(SessionConfig2Keys.aliases)) null
            else json.getJSONArray(SessionConfig2Keys.aliases).readStrings()

        val priority =
            if (json.isNull(SessionConfig2Keys.priority)) null
            else json.getInt(SessionConfig2Keys.priority)

        val code =
            if (json.isNull(SessionConfig2Keys.code)) null
            else json.getString(SessionConfig2Keys.code)

        val source =
            if (json.isNull(SessionConfig2Keys.source)) null
            else json.getString(SessionConfig2Keys.source)

        val tags =
            if (json.isNull(SessionConfig2Keys.tags)) null
            else json.getJSONArray(SessionConfig2Keys.tags).run {
                // Each element must be an object. A null entry throws instead of being skipped.
                ArrayList<StringTriple>(length()).apply {
                    for (i in 0 until length()) {
                        val obj = getJSONObject(i)
                        add(
                            StringTriple(
                                key =
                                    if (obj.isNull(StringConstants2.firstValue)) null
                                    else obj.getString(StringConstants2.firstValue),
                                label =
                                    if (obj.isNull(StringConstants2.secondValue)) null
                                    else obj.getString(StringConstants2.secondValue),
                                value =
                                    if (obj.isNull(StringConstants2.thirdValue)) null
                                    else obj.getString(StringConstants2.thirdValue)),
                        )
                    }
                }
            }

        // Besides true and false, org.json also accepts the strings "true" and "false" here. Other
        // values throw.
        val enabled =
            if (json.isNull(SessionConfig2Keys.enabled)) null
            else json.getBoolean(SessionConfig2Keys.enabled)

        val verified =
            if (json.isNull(SessionConfig2Keys.verified)) null
            else json.getBoolean(SessionConfig2Keys.verified)

        // All fields are read before construction, so one malformed field fails the whole parse
        // with no partial result.
        return SessionConfig2(
            name = label,
            names = entries,
            label = summary,
            city = location,
            secondaryName = description,
            secondaryNames = aliases,
            priority = priority,
            code = code,
            description = source,
            entries = tags,
            enabled = enabled,
            verified = verified)
    }
}
